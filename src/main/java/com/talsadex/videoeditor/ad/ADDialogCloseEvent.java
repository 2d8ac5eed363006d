/*
 * Empty marker event that the adDialogClose methods of AdActivity and AdFragment receive through
 * EventBus.
 */
package com.talsadex.videoeditor.ad;

public class ADDialogCloseEvent {
}
