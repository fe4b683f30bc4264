/*
 * Outcome callbacks; SupportCrowdfundingPresenter calls exactly one of them per support request.
 */
package com.iw.mvp.view_interface;

public interface ISupportCrowdfundingView {
    void supportSuccess();
    void supportFailure();
}
