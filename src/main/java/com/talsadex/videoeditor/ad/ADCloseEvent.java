/*
 * Empty marker event that the adClose methods of AdActivity and AdFragment receive through
 * EventBus.
 */
package com.talsadex.videoeditor.ad;

public class ADCloseEvent {
}
