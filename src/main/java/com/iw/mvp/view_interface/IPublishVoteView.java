/*
 * Start, success and failure callbacks for publishing a vote; no error message is passed.
 */
package com.iw.mvp.view_interface;

public interface IPublishVoteView {
    void startPublish();

    void successPublish();

    void failePublish();
}
