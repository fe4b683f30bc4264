/*
 * Shows one vote: its author's avatar, nickname, creation time, text, participant count, and up to
 * four answer options. onCreate resolves the colours and requests the vote by the id passed in the
 * launching intent. A successful response with code 200 is parsed into the shared `vote` field and
 * handed to initViews, which fills the views. Once the user has voted, the percent labels and
 * progress bars are shown and the chosen option is highlighted. Tapping the avatar or the
 * participant count opens another screen for the loaded vote, but only after `vote` has been set.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.activity.me.VoteParticipatorListActivity;
import com.iw.app.R;
import com.iw.bean.Vote;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.IWTimeUtils;
import com.iw.widget.numberprogressbar.NumberProgressBar;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RetrofitError;

public class VoteDetailsActivity extends ToolBarActivity {

    @InjectView(R.id.headpic)
    RoundedImageView headpic;
    @InjectView(R.id.nick)
    TextView nick;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.participatorNum)
    TextView participatorNum;
    @InjectView(R.id.content)
    TextView content;

    @InjectView(R.id.number_progress_bar1)
    NumberProgressBar numberProgressBar1;
    @InjectView(R.id.option_title1)
    TextView optionTitle1;
    @InjectView(R.id.option_percent1)
    TextView optionPercent1;
    @InjectView(R.id.option_item_contianer1)
    RelativeLayout optionItemContainer1;

    @InjectView(R.id.number_progress_bar2)
    NumberProgressBar numberProgressBar2;
    @InjectView(R.id.option_title2)
    TextView optionTitle2;
    @InjectView(R.id.option_percent2)
    TextView optionPercent2;
    @InjectView(R.id.option_item_contianer2)
    RelativeLayout optionItemContainer2;

    @InjectView(R.id.number_progress_bar3)
    NumberProgressBar numberProgressBar3;
    @InjectView(R.id.option_title3)
    TextView optionTitle3;
    @InjectView(R.id.option_percent3)
    TextView optionPercent3;
    @InjectView(R.id.option_item_contianer3)
    RelativeLayout optionItemContainer3;

    @InjectView(R.id.number_progress_bar4)
    NumberProgressBar numberProgressBar4;
    @InjectView(R.id.option_title4)
    TextView optionTitle4;
    @InjectView(R.id.option_percent4)
    TextView optionPercent4;
    @InjectView(R.id.option_item_contianer4)
    RelativeLayout optionItemContainer4;

    /**
     * Resolved from resources in onCreate; they stay 0 until then, so initViews must not run
     * before onCreate.
     */
    private int themeColor = 0;
    private int blackColor = 0;
    private int grayColor = 0;
    /**
     * Plain copies of the View visibility constants, used by initViews when showing and hiding
     * option rows.
     */
    private int VISIBLE = View.VISIBLE;
    private int GONE = View.GONE;
    private int INVISIBLE = View.INVISIBLE;

    /**
     * Stays null until a successful response is parsed, so both click handlers must check it
     * before reading ids from it.
     */
    private Vote vote = null;

    @OnClick(R.id.headpic)
    public void headpicClick() {
        // Taps that land before the response arrives, or after a failed request, are ignored
        // rather than opening a card with no user id.
        if (vote != null) {
            Intent intent = new Intent(this, UserInfoCardActivity.class);
            intent.putExtra("userId", vote.getUserId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.participatorNum)
    public void participatorNumClick() {
        if (vote != null) {
            Intent intent = new Intent(this, VoteParticipatorListActivity.class);
            // Uses the id of the loaded vote, not the raw intent extra.
            intent.putExtra("voteId", vote.getVoteId());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_details);
        // The colours are read before the request starts, so they are ready whenever the response
        // reaches initViews.
        themeColor = this.getResources().getColor(R.color.theme_color);
        blackColor = this.getResources().getColor(R.color.black);
        grayColor = this.getResources().getColor(R.color.gray_bg);
        // getStringExtra returns null when the extra is absent, and that null is sent to the
        // request as is.
        loadVoteDetails(this.getIntent().getStringExtra("voteId"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true, but only the toolbar's home
        // button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void loadVoteDetails(String voteId) {
        RestService.getService().loadVoteDetails(App.getInstance().getLoginUserId(), voteId, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Any other code leaves `vote` null and the views unfilled; the empty failure
                // callback has the same result.
                if (baseData.getCode() == 200) {
                    // The field is set before initViews runs, so the click handlers can use it as
                    // soon as the views are filled.
                    vote = GsonUtil.gson().fromJson(baseData.getData(), Vote.class);
                    initViews(vote);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    /**
     * Fills the header views, then picks a branch by the number of options. Each branch shows the
     * first n rows, hides the rest with GONE, and writes the option names. If the user has voted,
     * it also shows percentages and progress bars.
     */
    private void initViews(Vote vote) {
        Picasso.with(this).load(vote.getUserSmallHeadIcon()).into(headpic);
        nick.setText(vote.getNick());
        time.setText(IWTimeUtils.getFormatTime(vote.getCreateTime()));
        content.setText(vote.getContent());
        // Appending "" turns the count into a String. Passing the int directly would call the
        // setText overload that treats it as a resource id.
        participatorNum.setText(vote.getVoteNum() + "");

        // A null or empty option list takes the else branch, which hides all four rows.
        if (vote.getVoteOption() != null && vote.getVoteOption().size() > 0) {
            List<Vote.VoteOption> voteOptionList = vote.getVoteOption();
            int optionSize = voteOptionList.size();

            // Options map to rows by position: option at index 0 goes to row 1, and so on.
            if (optionSize == 1) {
                this.optionItemContainer1.setVisibility(VISIBLE);
                this.optionItemContainer2.setVisibility(GONE);
                this.optionItemContainer3.setVisibility(GONE);
                this.optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                optionTitle1.setText(voteOption1.getOptionName());

                // With one option, title and percent are always black; there is no other option to
                // gray out.
                if (vote.getIsVote() != 0) {//表示已经投票
                    optionTitle1.setTextColor(blackColor);
                    optionPercent1.setTextColor(blackColor);

                    // A percent of 40 shows as "40%" and sets the bar's progress to 40.
                    optionPercent1.setText(voteOption1.getPercent() + "%");

                    numberProgressBar1.setProgress(voteOption1.getPercent());

                    optionPercent1.setVisibility(VISIBLE);
                    numberProgressBar1.setVisibility(VISIBLE);

                    // Clears any click handler on the title, so a voted option row no longer
                    // responds to taps.
                    optionTitle1.setOnClickListener(null);
                }
            } else if (optionSize == 2) {
                this.optionItemContainer1.setVisibility(VISIBLE);
                this.optionItemContainer2.setVisibility(VISIBLE);
                this.optionItemContainer3.setVisibility(GONE);
                this.optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);

                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());

                // The vote's own optionId marks the user's choice. For example, with a chosen id
                // of "b" and options "a" and "b", row 2's title and percent are black and row 1's
                // are gray.
                if (vote.getIsVote() != 0) {//表示已经投票
                    optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setText(voteOption1.getPercent() + "%");
                    optionPercent2.setText(voteOption2.getPercent() + "%");

                    numberProgressBar1.setProgress(voteOption1.getPercent());
                    numberProgressBar2.setProgress(voteOption2.getPercent());

                    // Percent labels and bars are made visible only on this voted path; nothing in
                    // this class shows them otherwise.
                    optionPercent1.setVisibility(VISIBLE);
                    optionPercent2.setVisibility(VISIBLE);
                    numberProgressBar1.setVisibility(VISIBLE);
                    numberProgressBar2.setVisibility(VISIBLE);

                    optionTitle1.setOnClickListener(null);
                    optionTitle2.setOnClickListener(null);
                }
            } else if (optionSize == 3) {
                this.optionItemContainer1.setVisibility(VISIBLE);
                this.optionItemContainer2.setVisibility(VISIBLE);
                this.optionItemContainer3.setVisibility(VISIBLE);
                this.optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                Vote.VoteOption voteOption3 = voteOptionList.get(2);

                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                optionTitle3.setText(voteOption3.getOptionName());

                // Same colouring, labels, progress and listener clearing as the two-option case,
                // extended to three rows.
                if (vote.getIsVote() != 0) {//表示已经投票
                    optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionTitle3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionPercent3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setText(voteOption1.getPercent() + "%");
                    optionPercent2.setText(voteOption2.getPercent() + "%");
                    optionPercent3.setText(voteOption3.getPercent() + "%");

                    numberProgressBar1.setProgress(voteOption1.getPercent());
                    numberProgressBar2.setProgress(voteOption2.getPercent());
                    numberProgressBar3.setProgress(voteOption3.getPercent());

                    optionPercent1.setVisibility(VISIBLE);
                    optionPercent2.setVisibility(VISIBLE);
                    optionPercent3.setVisibility(VISIBLE);

                    numberProgressBar1.setVisibility(VISIBLE);
                    numberProgressBar2.setVisibility(VISIBLE);
                    numberProgressBar3.setVisibility(VISIBLE);

                    optionTitle1.setOnClickListener(null);
                    optionTitle2.setOnClickListener(null);
                    optionTitle3.setOnClickListener(null);
                }
            } else if (optionSize == 4) {
                // With four options every row is shown; four is the most rows the layout binds.
                this.optionItemContainer1.setVisibility(VISIBLE);
                this.optionItemContainer2.setVisibility(VISIBLE);
                this.optionItemContainer3.setVisibility(VISIBLE);
                this.optionItemContainer4.setVisibility(VISIBLE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                Vote.VoteOption voteOption3 = voteOptionList.get(2);
                Vote.VoteOption voteOption4 = voteOptionList.get(3);

                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                optionTitle3.setText(voteOption3.getOptionName());
                optionTitle4.setText(voteOption4.getOptionName());

                // Same voted-state handling, applied to all four rows.
                if (vote.getIsVote() != 0) {//表示已经投票
                    optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionTitle3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
                    optionTitle4.setTextColor(vote.getOptionId().equals(voteOption4.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionPercent3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
                    optionPercent4.setTextColor(vote.getOptionId().equals(voteOption4.getOptionId()) ? blackColor : grayColor);

                    optionPercent1.setText(voteOption1.getPercent() + "%");
                    optionPercent2.setText(voteOption2.getPercent() + "%");
                    optionPercent3.setText(voteOption3.getPercent() + "%");
                    optionPercent4.setText(voteOption4.getPercent() + "%");

                    numberProgressBar1.setProgress(voteOption1.getPercent());
                    numberProgressBar2.setProgress(voteOption2.getPercent());
                    numberProgressBar3.setProgress(voteOption3.getPercent());
                    numberProgressBar4.setProgress(voteOption4.getPercent());

                    optionPercent1.setVisibility(VISIBLE);
                    optionPercent2.setVisibility(VISIBLE);
                    optionPercent3.setVisibility(VISIBLE);
                    optionPercent4.setVisibility(VISIBLE);

                    numberProgressBar1.setVisibility(VISIBLE);
                    numberProgressBar2.setVisibility(VISIBLE);
                    numberProgressBar3.setVisibility(VISIBLE);
                    numberProgressBar4.setVisibility(VISIBLE);

                    optionTitle1.setOnClickListener(null);
                    optionTitle2.setOnClickListener(null);
                    optionTitle3.setOnClickListener(null);
                    optionTitle4.setOnClickListener(null);
                }
            }

        } else {//无投票项
            // With no options the whole option area collapses, leaving only the header and content
            // visible.
            this.optionItemContainer1.setVisibility(GONE);
            this.optionItemContainer2.setVisibility(GONE);
            this.optionItemContainer3.setVisibility(GONE);
            this.optionItemContainer4.setVisibility(GONE);
        }
    }
}
