// Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served); it does not rebuild
// the ad service: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        /**
         * Sizes are accepted for the caller's sake; the placeholder fills its container.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
