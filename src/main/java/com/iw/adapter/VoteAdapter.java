/*
 * Binds each Vote to a list row showing the author's nick, avatar, formatted time and participant
 * count, plus one row per option for lists of one to four options. While the item's isVote flag is
 * 0, the option titles are tappable in the theme color and their percentages and bars are hidden.
 * Otherwise the percentages and bars are shown, with the item's chosen option in black and the
 * rest in gray. Taps on the count, the avatar and the delete button go to one listener supplied by
 * the caller, which finds the row through the position stored as the view's tag. A tap on an
 * option title goes to the inner ClickListener, which posts the choice and, on a 200 reply,
 * rewrites the item's options, flag, count and chosen id, then redraws the list.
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

/**
 * Rows come from SimpleBaseAdapter's recycled views, so each branch below sets every visibility,
 * color and listener it touches, and a recycled row never keeps an older item's state.
 */
public class VoteAdapter extends SimpleBaseAdapter<Vote> {

    /**
     * Copies of the View visibility constants, used by the option branches in getItemView.
     */
    private int VISIBLE = View.VISIBLE;
    private int GONE = View.GONE;
    private int INVISIBLE = View.INVISIBLE;
    /**
     * Shared listener for the participant count, avatar and delete views, all tagged with their
     * row position; it stays null until setClickListener is called, and setting a null listener is
     * allowed.
     */
    private View.OnClickListener clickListener;
    /**
     * Colors are resolved once in the constructor, so binding a row does no resource lookups: the
     * theme color marks options still open to a tap, black marks the chosen option, and gray marks
     * the others.
     */
    private int themeColor = 0, blackColor = 0, grayColor = 0;

    /**
     * The context is used only to read the three colors; the data list is handed to the base
     * adapter, which keeps it as the data field that getItemView reads by position.
     */
    public VoteAdapter(Context context, List<Vote> data) {
        super(context, data);
        themeColor = context.getResources().getColor(R.color.theme_color);
        blackColor = context.getResources().getColor(R.color.black);
        grayColor = context.getResources().getColor(R.color.gray_bg);
    }

    /**
     * Rows take the listener when they are bound, so rows already on screen keep the old one until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemResource() {
        // Row layout that holds every view id looked up through the holder in getItemView,
        // including all four option containers.
        return R.layout.listview_item_vote;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final Vote vote = data.get(position);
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
        // Concatenating with an empty string turns the count into text, because setText with a
        // bare int would treat the number as a string resource id.
        participatorNum.setText("" + vote.getVoteNum());
        // The tag carries the row position to the shared listener, which has no other way to tell
        // which item was tapped.
        participatorNum.setTag(position);
        participatorNum.setOnClickListener(clickListener);

        headpicView.setTag(position);
        headpicView.setOnClickListener(clickListener);

        // Only the author sees the delete button. The else branch hides it again, because a
        // recycled row may have shown it for an earlier item.
        if (vote.getUserId().equals(App.getInstance().getLoginUserId())) {
            delete.setVisibility(View.VISIBLE);
            delete.setTag(position);
            delete.setOnClickListener(clickListener);
        } else {
            delete.setVisibility(View.GONE);
        }
        // When the option list is null or empty, the else branch at the end hides all four
        // containers.
        if (vote.getVoteOption() != null && vote.getVoteOption().size() > 0) {
            List<Vote.VoteOption> voteOptionList = vote.getVoteOption();
            int optionSize = voteOptionList.size();
            // The number of options decides how many containers show: with 2 options, containers 1
            // and 2 become visible and 3 and 4 are gone, so the layout collapses around them.
            if (optionSize == 1) {
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(GONE);
                optionItemContainer3.setVisibility(GONE);
                optionItemContainer4.setVisibility(GONE);
                Vote.VoteOption voteOption = voteOptionList.get(0);
                optionTitle1.setText(voteOption.getOptionName());
                // An isVote of 0 means the user has not voted yet. Each visible title then gets
                // its own ClickListener for that option and row, and its percent and bar are
                // INVISIBLE, so they still take up space and the row height stays the same.
                if (vote.getIsVote() == 0) {
                    optionTitle1.setOnClickListener(new ClickListener(voteOption, position));
                    optionTitle1.setTextColor(themeColor);
                    optionPercent1.setVisibility(INVISIBLE);
                    numberProgressBar1.setVisibility(INVISIBLE);
                } else {
                    // With only one option there is nothing to compare against, so the title and
                    // percent are black whatever option id the item holds.
                    optionTitle1.setTextColor(blackColor);
                    optionPercent1.setTextColor(blackColor);
                    // The percent value is used twice: a value of 40 shows as "40%" and also sets
                    // the bar's progress to 40.
                    optionPercent1.setText(voteOption.getPercent() + "%");
                    numberProgressBar1.setProgress(voteOption.getPercent());

                    optionPercent1.setVisibility(VISIBLE);
                    numberProgressBar1.setVisibility(VISIBLE);

                    // The listener is cleared because a recycled row may still carry a
                    // ClickListener from an unvoted item, and a tap here would post a second vote.
                    optionTitle1.setOnClickListener(null);
                }
            } else if (optionSize == 2) {
                optionItemContainer1.setVisibility(VISIBLE);
                optionItemContainer2.setVisibility(VISIBLE);
                optionItemContainer3.setVisibility(GONE);
                optionItemContainer4.setVisibility(GONE);
                Vote.VoteOption voteOption1 = voteOptionList.get(0);
                Vote.VoteOption voteOption2 = voteOptionList.get(1);
                optionTitle1.setText(voteOption1.getOptionName());
                optionTitle2.setText(voteOption2.getOptionName());
                if (vote.getIsVote() == 0) {
                    optionTitle1.setOnClickListener(new ClickListener(voteOption1, position));
                    optionTitle2.setOnClickListener(new ClickListener(voteOption2, position));

                    optionTitle1.setTextColor(themeColor);
                    optionTitle2.setTextColor(themeColor);
                    optionPercent1.setVisibility(INVISIBLE);
                    optionPercent2.setVisibility(INVISIBLE);
                    numberProgressBar1.setVisibility(INVISIBLE);
                    numberProgressBar2.setVisibility(INVISIBLE);
                } else {
                    // Each option's id is compared with the item's chosen option id. If the item
                    // holds option id 7 and the options are 7 and 9, the first title and percent
                    // are black and the second are gray.
                    optionTitle1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionTitle2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionPercent1.setTextColor(vote.getOptionId().equals(voteOption1.getOptionId()) ? blackColor : grayColor);
                    optionPercent2.setTextColor(vote.getOptionId().equals(voteOption2.getOptionId()) ? blackColor : grayColor);
                    optionPercent1.setText(voteOption1.getPercent() + "%");
                    optionPercent2.setText(voteOption2.getPercent() + "%");
                    numberProgressBar1.setProgress(voteOption1.getPercent());
                    numberProgressBar2.setProgress(voteOption2.getPercent());

                    // The percents and bars are made visible after their text and progress are
                    // set, which undoes the INVISIBLE state a recycled unvoted row may carry.
                    optionPercent1.setVisibility(VISIBLE);
                    optionPercent2.setVisibility(VISIBLE);
                    numberProgressBar1.setVisibility(VISIBLE);
                    numberProgressBar2.setVisibility(VISIBLE);

                    optionTitle1.setOnClickListener(null);
                    optionTitle2.setOnClickListener(null);
                }
            } else if (optionSize == 3) {
                // Same pattern as the two-option case, with a third container shown and only
                // container 4 gone.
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
                if (vote.getIsVote() == 0) {
                    optionTitle1.setOnClickListener(new ClickListener(voteOption1, position));
                    optionTitle2.setOnClickListener(new ClickListener(voteOption2, position));
                    optionTitle3.setOnClickListener(new ClickListener(voteOption3, position));
                    optionTitle1.setTextColor(themeColor);
                    optionTitle2.setTextColor(themeColor);
                    optionTitle3.setTextColor(themeColor);
                    optionPercent1.setVisibility(INVISIBLE);
                    optionPercent2.setVisibility(INVISIBLE);
                    optionPercent3.setVisibility(INVISIBLE);
                    numberProgressBar1.setVisibility(INVISIBLE);
                    numberProgressBar2.setVisibility(INVISIBLE);
                    numberProgressBar3.setVisibility(INVISIBLE);
                } else {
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
                // All four containers are shown; this is the largest option count that gets its
                // own branch.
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
                if (vote.getIsVote() == 0) {
                    optionTitle1.setOnClickListener(new ClickListener(voteOption1, position));
                    optionTitle2.setOnClickListener(new ClickListener(voteOption2, position));
                    optionTitle3.setOnClickListener(new ClickListener(voteOption3, position));
                    optionTitle4.setOnClickListener(new ClickListener(voteOption4, position));
                    optionTitle1.setTextColor(themeColor);
                    optionTitle2.setTextColor(themeColor);
                    optionTitle3.setTextColor(themeColor);
                    optionTitle4.setTextColor(themeColor);
                    optionPercent1.setVisibility(INVISIBLE);
                    optionPercent2.setVisibility(INVISIBLE);
                    optionPercent3.setVisibility(INVISIBLE);
                    optionPercent4.setVisibility(INVISIBLE);
                    numberProgressBar1.setVisibility(INVISIBLE);
                    numberProgressBar2.setVisibility(INVISIBLE);
                    numberProgressBar3.setVisibility(INVISIBLE);
                    numberProgressBar4.setVisibility(INVISIBLE);
                } else {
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
        } else {
            // Without options, all four containers are gone, so only the header fields and the
            // delete button take up the row.
            optionItemContainer1.setVisibility(GONE);
            optionItemContainer2.setVisibility(GONE);
            optionItemContainer3.setVisibility(GONE);
            optionItemContainer4.setVisibility(GONE);
        }
        // The returned row is convertView, whose children were filled above through the holder.
        return convertView;
    } // override getItemView() end

    /**
     * Each instance holds the option and the row position captured when the row was bound. A fresh
     * instance is made for every bind of an unvoted row, so a recycled row never reuses another
     * item's option.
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
            // The item is taken at the tap, while position still points at it; the response
            // updates that item even if the list has changed meanwhile.
            final Vote v = getItem(position);
            // Sends the option's vote id, the logged-in user's id and the chosen option id. The
            // reply comes back through RestCallBack into the IOnResponse below, which updates the
            // item v fetched above.
            RestService.getService().chooseVoteOption(voteOption.getVoteId(),
                    App.getInstance().getLoginUserId(),
                    voteOption.getOptionId(), new RestCallBack(new IOnResponse() {
                        @Override
                        public void onSuccess(BaseData baseData) {
                            // Only a 200 code changes the item. Any other code leaves it
                            // untouched, so the row stays unvoted and tappable.
                            if (baseData.getCode() == 200) {
                                // A TypeToken is needed because a generic List type has its
                                // element type erased at runtime, and Gson would otherwise not
                                // know to build VoteOption objects from the data.
                                Type type = new TypeToken<List<Vote.VoteOption>>() {}.getType();
                                List<Vote.VoteOption> voteOptionList = GsonUtil.gson().fromJson(
                                        baseData.getData(), type);
                                // Setting isVote to 1 moves the row into the result branch of
                                // getItemView on the next redraw.
                                v.setIsVote(1);
                                // The server's list replaces the old options, so the percentages
                                // shown afterwards come from the reply and are not computed on the
                                // device.
                                v.setVoteOption(voteOptionList);
                                // The participant count is raised by one on the device, so 12
                                // becomes 13, without asking the server for the total.
                                v.setVoteNum(v.getVoteNum() + 1);
                                // Storing the chosen option id makes that option black and the
                                // others gray in the result branch.
                                v.setOptionId(voteOption.getOptionId());
                                // Redrawing the whole list calls getItemView again, which rebinds
                                // this item with the new values and clears its option listeners.
                                VoteAdapter.this.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError retrofitError) {

                        }
                    }));
        }
    }

} // class VoteAdapter end
