package com.iw.mvp.view_interface;

/**
 * Marker over MvpLceView for image-text detail views, with no extra methods.
 */
public interface IImageTextDetailsView extends MvpLceView {
}
