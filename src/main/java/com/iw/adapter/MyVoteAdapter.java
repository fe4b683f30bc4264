/*
 * Binds each Vote to a listview_item_vote row showing the author's nick, content, avatar (loaded
 * through App's picasso helper), formatted creation time, participant count and up to four option
 * rows, each with a title, a percentage and a NumberProgressBar. The participant count and the
 * delete button carry the row position as their tag and share one OnClickListener supplied by the
 * caller through setClickListener. The delete button is shown only on votes posted by the
 * logged-in user. The inner ClickListener sends a chosen option to RestService. On a 200 reply it
 * swaps the item's option list for the one parsed from the response and redraws the list.
 */
package com.iw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iw.activity.App;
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

import java.lang.reflect.Type;
import java.util.List;

import retrofit.RetrofitError;

public class MyVoteAdapter extends SimpleBaseAdapter<Vote> {

    /**
     * Shared by the participant-count view and the delete button of every row. The caller tells
     * the two apart, and finds the row, through the view and its Integer position tag.
     */
    private View.OnClickListener clickListener;

    /**
     * Local copies of the View visibility constants, used by the option-row code below.
     */
    private int VISIBLE = View.VISIBLE;
    private int GONE = View.GONE;
    private int INVISIBLE = View.INVISIBLE;

    /**
     * These stay 0 until the constructor resolves them from resources.
     */
    private int themeColor = 0;
    private int blackColor = 0;
    private int grayColor = 0;

    public MyVoteAdapter(Context context, List<Vote> data) {
        super(context, data);
        // Colors are read once here rather than on every bind. gray_bg doubles as the text color
        // for options the voter did not pick.
        themeColor = context.getResources().getColor(R.color.theme_color);
        blackColor = context.getResources().getColor(R.color.black);
        grayColor = context.getResources().getColor(R.color.gray_bg);
    }

    /**
     * getItemView re-applies the listener on every bind, so only rows bound after this call pick
     * it up.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemResource() {
        // The ids looked up through the holder in getItemView must exist in this layout.
        return R.layout.listview_item_vote;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The row views may be recycled from another position, so every visibility, color and
        // listener that depends on the item is set again on each bind, including the hidden cases.
        Vote vote = data.get(position);

        TextView nickView = holder.getView(R.id.nick);
        TextView contentView = holder.getView(R.id.content);
        RoundedImageView headpicView = holder.getView(R.id.headpic);
        TextView timeView = holder.getView(R.id.time);
        TextView participatorNum = holder.getView(R.id.participatorNum);
        ImageView delete = holder.getView(R.id.delete_btn);

        RelativeLayout optionItemContainer1 = holder.getView(R.id.option_item_contianer1);
        RelativeLayout optionItemContainer2 = holder.getView(R.id.option_item_contianer2);
        RelativeLayout optionItemContainer3 = holder.getView(R.id.option_item_contianer3);
        RelativeLayout optionItemContainer4 = holder.getView(R.id.option_item_contianer4);

        NumberProgressBar numberProgressBar1 = holder.getView(R.id.number_progress_bar1);
        NumberProgressBar numberProgressBar2 = holder.getView(R.id.number_progress_bar2);
        NumberProgressBar numberProgressBar3 = holder.getView(R.id.number_progress_bar3);
        NumberProgressBar numberProgressBar4 = holder.getView(R.id.number_progress_bar4);

        TextView optionTitle1 = holder.getView(R.id.option_title1);
        TextView optionTitle2 = holder.getView(R.id.option_title2);
        TextView optionTitle3 = holder.getView(R.id.option_title3);
        TextView optionTitle4 = holder.getView(R.id.option_title4);

        TextView optionPercent1 = holder.getView(R.id.option_percent1);
        TextView optionPercent2 = holder.getView(R.id.option_percent2);
        TextView optionPercent3 = holder.getView(R.id.option_percent3);
        TextView optionPercent4 = holder.getView(R.id.option_percent4);

        nickView.setText(vote.getNick());
        contentView.setText(vote.getContent());
        App.getInstance().picasso(vote.getUserSmallHeadIcon()).into(headpicView);
        timeView.setText(IWTimeUtils.getFormatTime(vote.getCreateTime()));
        participatorNum.setText(vote.getVoteNum() + "");
        // The position tag lets the shared listener find the item, so tapping the count on the
        // third row yields tag 2.
        participatorNum.setTag(position);
        participatorNum.setOnClickListener(clickListener);

        // Comparison runs with equals on the vote's user id, so that id must not be null. The else
        // branch must hide the button, because a recycled row may have shown it for another user's
        // vote.
        if (vote.getUserId().equals(App.getInstance().getLoginUserId())) {
            delete.setVisibility(View.VISIBLE);
            delete.setTag(position);
            delete.setOnClickListener(clickListener);
        } else {
            delete.setVisibility(View.GONE);
        }

        // 投票项
        if (vote.getVoteOption() == null || vote.getVoteOption().size() <= 0) {
            // A null or empty option list hides all four option rows.
            optionItemContainer1.setVisibility(GONE);
            optionItemContainer2.setVisibility(GONE);
            optionItemContainer3.setVisibility(GONE);
            optionItemContainer4.setVisibility(GONE);
        } else if (vote.getVoteOption() != null && vote.getVoteOption().size() > 0) {
            List<Vote.VoteOption> voteOptionList = vote.getVoteOption();
            // A size from 1 to 4 fills that many rows from index 0 and hides the rest. Larger
            // sizes match no branch, so the option views are left as they are.
            int optionSize = voteOptionList.size();
            if (optionSize == 1) {
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(GONE);
                optionItemContainer3.setVisibility(GONE);
                optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption = voteOptionList.get(0);
                optionTitle1.setText(voteOption.getOptionName());
                optionPercent1.setText(voteOption.getPercent() + "%");
                // With a single option, the title and percentage are drawn black without checking
                // which option was chosen.
                optionTitle1.setTextColor(blackColor);
                optionPercent1.setTextColor(blackColor);
                // The same percent value feeds both the text and the bar, so 35 shows "35%" and a
                // bar at 35.
                numberProgressBar1.setProgress(voteOption.getPercent());
                optionPercent1.setVisibility(VISIBLE);
                numberProgressBar1.setVisibility(VISIBLE);
                // Clearing the title listener keeps a recycled row from carrying a click handler
                // left by an earlier bind.
                optionTitle1.setOnClickListener(null);
            } else if (optionSize == 2) {
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(VISIBLE);
                optionItemContainer3.setVisibility(GONE);
                optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                optionPercent1.setText(voteOption1.getPercent() + "%");
                optionPercent2.setText(voteOption2.getPercent() + "%");
                // The option whose id equals the vote's optionId is drawn black and the others
                // gray. For example, with chosen id b and options a and b, title1 is gray and
                // title2 is black. A null optionId on the vote would throw here.
                optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                numberProgressBar1.setProgress(voteOption1.getPercent());
                numberProgressBar2.setProgress(voteOption2.getPercent());
                optionPercent1.setVisibility(VISIBLE);
                optionPercent2.setVisibility(VISIBLE);
                numberProgressBar1.setVisibility(VISIBLE);
                numberProgressBar2.setVisibility(VISIBLE);
                optionTitle1.setOnClickListener(null);
                optionTitle2.setOnClickListener(null);
            } else if (optionSize == 3) {
                // Same pattern for three options, with the fourth row hidden.
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(VISIBLE);
                optionItemContainer3.setVisibility(VISIBLE);
                optionItemContainer4.setVisibility(GONE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                Vote.VoteOption voteOption3 = voteOptionList.get(2);
                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                optionTitle3.setText(voteOption3.getOptionName());
                optionPercent1.setText(voteOption1.getPercent() + "%");
                optionPercent2.setText(voteOption2.getPercent() + "%");
                optionPercent3.setText(voteOption3.getPercent() + "%");
                optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                optionTitle3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
                optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                optionPercent3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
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
            } else if (optionSize == 4) {
                // All four rows are shown, each colored by whether its id matches the vote's
                // chosen option.
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(VISIBLE);
                optionItemContainer3.setVisibility(VISIBLE);
                optionItemContainer4.setVisibility(VISIBLE);

                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                Vote.VoteOption voteOption3 = voteOptionList.get(2);
                Vote.VoteOption voteOption4 = voteOptionList.get(3);
                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                optionTitle3.setText(voteOption3.getOptionName());
                optionTitle4.setText(voteOption4.getOptionName());
                optionPercent1.setText(voteOption1.getPercent() + "%");
                optionPercent2.setText(voteOption2.getPercent() + "%");
                optionPercent3.setText(voteOption3.getPercent() + "%");
                optionPercent4.setText(voteOption4.getPercent() + "%");
                optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                optionTitle3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
                optionTitle4.setTextColor(vote.getOptionId().equals(voteOption4.getOptionId()) ? blackColor : grayColor);
                optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                optionPercent3.setTextColor(vote.getOptionId().equals(voteOption3.getOptionId()) ? blackColor : grayColor);
                optionPercent4.setTextColor(vote.getOptionId().equals(voteOption4.getOptionId()) ? blackColor : grayColor);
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

        // Returns the same view that was passed in, now filled through the holder's child views.
        return convertView;
    }

    /**
     * Holds one option and the row position it came from. The position must still index the same
     * item when the reply arrives, or the update lands on another row.
     */
    private class ClickListener implements View.OnClickListener {

        private Vote.VoteOption voteOption;
        private int position;

        public ClickListener(Vote.VoteOption voteOption, int position) {
            this.voteOption = voteOption;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Sends the option's vote id, the logged-in user's id and the option id. The
            // RestCallBack wraps the IOnResponse below.
            RestService.getService().chooseVoteOption(
                    voteOption.getVoteId(),
                    App.getInstance().getLoginUserId(),
                    voteOption.getOptionId(),
                    new RestCallBack(new IOnResponse() {
                        @Override
                        public void onSuccess(BaseData baseData) {
                            // Only code 200 changes the item. Any other code leaves the row as it
                            // was.
                            if (baseData.getCode() == 200) {
                                // The anonymous TypeToken subclass captures List<Vote.VoteOption>,
                                // so Gson builds VoteOption elements rather than generic maps.
                                Type type = new TypeToken<List<Vote.VoteOption>>() {
                                }.getType();
                                List<Vote.VoteOption> voteOptionList = GsonUtil.gson().fromJson(baseData.getData(), type);
                                // Marks the item as voted (1) and replaces its options with the
                                // server's list, which holds the new percentages.
                                // notifyDataSetChanged then rebinds the rows so they show.
                                getItem(position).setIsVote(1);
                                getItem(position).setVoteOption(voteOptionList);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {

                        }
                    }));
        }
    }

}
