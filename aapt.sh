#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, builds R and the resource apk with Debian's aapt, and writes
# Robolectric's test_config.properties. Called by the pom in generate-sources: aapt.sh FRAMEWORK_RES BUILD_DIR
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=$2
aars=$out/aars
unpacked=$out/aar
mkdir -p "$unpacked" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=com.talsadex.pickmedialib
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects some aapt2-era library resources; rewrite the unpacked copies.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
        s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{
          my ($open, $body, $close) = ($1, $2, $3); my %seen;
          $body =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"\s*/>}{<attr name="$1"/>}g;
          $body =~ s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
          $body =~ s{(<attr\s+name="([^"]*)"[^>]*/>)}{$seen{$2}++ ? "" : $1}ge;
          $open . $body . $close }gse' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done

assets=src/main/assets
mkdir -p "$out/empty-assets"
[ -d "$assets" ] || assets=$out/empty-assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$assets" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"

base=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/$assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.talsadex.videoeditor
EOF
