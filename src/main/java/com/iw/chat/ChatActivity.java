/*
 * Runs a one-to-one text chat screen on RongIMClient for the conversation named by the "targetId"
 * intent extra. onCreate loads the latest ten messages, registers the activity with RongIMHelp for
 * incoming ones, and loads older history when the list is scrolled to the top. Sending goes
 * through sendMessage: one callback appends the stored message, and a later one marks it sent or
 * failed in the inner ChatListAdapter, which renders sent and received rows with separate layouts.
 * A swipeable emoji panel with one dot per page sits under the input. When the client instance is
 * null, a cached or newly fetched token is used to connect again.
 */
package com.iw.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.gson.Gson;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.RongCloudToken;
import com.iw.bean.User;
import com.iw.emoji.ExpressionUtil;
import com.iw.emoji.FaceVPAdapter;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.L;
import com.iw.utils.SPUtil;
import com.iw.widget.round_imageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

/**
 * The activity is its own click, long-click and received-message listener. The adapter hands row
 * views back here with their list position stored in the view tag.
 */
public class ChatActivity extends ToolBarActivity implements View.OnClickListener, View.OnLongClickListener, RongIMHelp.ReceivedMessage {
    private EditText editText;
    private ListView listView;
    private ChatListAdapter adapter;
    /**
     * nick and headpic describe the logged-in user, and toNick and toHeadpic the other party. All
     * four go into every sent message's extra.
     */
    private String toNick, nick;
    private String toHeadpic, headpic;

    /**
     * Read by dotsItem, so it must be set before initViewPager runs.
     */
    private LayoutInflater inflater;
    /**
     * Emoji list from ExpressionUtil. Its size decides how many pager pages are built.
     */
    private List<String> staticFacesList;

    @InjectView(R.id.emojiBtn)
    ImageView emojiBtn;

    @InjectView(R.id.chat_face_container)
    LinearLayout chat_face_container;

    // 表情
    @InjectView(R.id.face_dots_container)
    LinearLayout mDotsLayout;
    @InjectView(R.id.face_viewpager)
    ViewPager emojiViewpager;

    /**
     * One view per emoji page, passed to FaceVPAdapter in the same order as the dots.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Grid size passed to ExpressionUtil for both the page count and each page's layout.
     */
    private int columns = 6;
    private int rows = 4;

    /**
     * Hides the keyboard first, then toggles the panel. Any state other than GONE, including
     * INVISIBLE, is treated as shown and hides it.
     */
    @OnClick(R.id.emojiBtn)
    public void emojiClick() {
        KeyBoardUtils.closeKeybord(editText, this);
        if (chat_face_container.getVisibility() == View.GONE) {
            chat_face_container.setVisibility(View.VISIBLE);
        } else {
            chat_face_container.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        findViewById(R.id.id_chat_send).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.id_chat_msg);
        listView = (ListView) findViewById(R.id.id_chat_listView);
        // Starts with an empty list. The adapter's constructor reads the logged-in user's avatar
        // from the local User table and needs at least one row for that id.
        adapter = new ChatListAdapter(this, null);
        listView.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

        nick = App.getInstance().getNick();
        headpic = App.getInstance().getHeadpic();
        Intent intent = getIntent();
        toNick = intent.getStringExtra("toNick");
        toHeadpic = intent.getStringExtra("toHeadpic");

        setTitle(TextUtils.isEmpty(toNick) ? "" : toNick);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // staticFacesList and inflater are both read by initViewPager, so these assignments must
        // come before that call.
        staticFacesList = ExpressionUtil.initStaticFaces(this);
        emojiViewpager.setOnPageChangeListener(new PageChange()); //监听Viewpager滑动切换小圆点在加载
        initViewPager();
        // On the first touch of the input, the emoji panel is hidden so the keyboard can take its
        // place. Returning false lets the EditText handle the touch as usual.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Any touch on the list hides the panel and the keyboard. Returning false keeps scrolling
        // and row clicks working.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                KeyBoardUtils.closeKeybord(editText, ChatActivity.this);
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {//滚动到底部

                        }
                        // When scrolling stops with the first row visible, that row's message id
                        // is the anchor for asking up to 10 earlier messages.
                        if (listView.getFirstVisiblePosition() == 0) {//滚动到顶部
                            Message message = (Message) adapter.getItem(0);
                            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), message.getMessageId(), 10, new RongIMClient.ResultCallback<List<Message>>() {
                                @Override
                                public void onSuccess(List<Message> messages) {
                                    if (messages != null) {
                                        // Each message is inserted at index 0 in turn, so the
                                        // result's last element ends up first. For a result of
                                        // [m9, m8, m7] the list begins m7, m8, m9, followed by the
                                        // rows already shown. addHead(Message) does not notify, so
                                        // the single notifyDataSetChanged below refreshes once
                                        // after the loop.
                                        for (Message message : messages) {
                                            adapter.addHead(message);
                                        }
                                        // Transcript mode is turned off so that adding rows above
                                        // does not pull the list to the bottom.
                                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                                        listView.setStackFromBottom(false);
                                        int pos = listView.getFirstVisiblePosition();
                                        adapter.notifyDataSetChanged();
                                        // If the list is still at the top, selecting index
                                        // messages.size() keeps the old first row in view. With 10
                                        // rows added, the old first row is now at index 10.
                                        if (pos == 0) {
                                            listView.setSelection(messages.size());
                                        }
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    L.d("拉取更旧历史消息失败 errorCode=" + errorCode);
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // From here on until onDestroy, incoming messages are delivered to onReceived.
        RongIMHelp.getInstance().setReceivedMessage(this);
        // Initial load of up to 10 messages. An error leaves the list empty and is not reported.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), 10, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // The service returns the newest first, so the rows are appended in reverse
                    // order, then the last row is selected to show the bottom.
                    Collections.reverse(messages);
                    adapter.addAll(messages);
                    listView.setSelection(adapter.getCount() - 1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null client instance is taken as disconnected and starts a reconnect from a cached or
        // fetched token.
        if (RongIMClient.getInstance() == null) {
            getRongCloudToken(App.getInstance().getLoginUserId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(editText, this);
        // Leaving the screen marks this conversation's messages as read. The result is only
        // logged.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    L.d("ChatActivity","清除未读消息成功");
                } else {
                    L.d("ChatActivity","清除未读消息失败");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                L.d("ChatActivity","清除未读消息失败--errorCode="+errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so later messages are not delivered to this
        // finished screen.
        RongIMHelp.getInstance().setReceivedMessage(null);
    }

    @Override
    public void onReceived(final Message message, int left) {
        // Only text messages of this conversation are shown; others are dropped here.
        if (message.getContent() instanceof TextMessage && message.getTargetId().equals(getIntent().getStringExtra("targetId"))) {//文本消息
            // Adapter and list changes are posted to the UI thread, where Android requires view
            // updates.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.add(message);
                    listView.setSelection(adapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_chat_send) {
            // A blank or whitespace-only input sends nothing and leaves the field as it is.
            // Otherwise the field is cleared at once, and the row appears when sendMessage's
            // result callback returns the stored message.
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                editText.setText("");
                TextMessage textMessage = TextMessage.obtain(content);
                textMessage.setExtra(MessageExtraUtils.getNewExtra(nick, headpic, toNick, toHeadpic));
                sendMessage(textMessage, getIntent().getStringExtra("targetId"));
            }
        } else if (v.getId() == R.id.chat_from_icon) {//点击了头像
            // The avatar's tag holds the row position set in getView. This branch and the next
            // only log the sender and target ids.
            int position = (int) v.getTag();
            Message message = (Message) adapter.getItem(position);
            String userId = message.getSenderUserId();
            String targetId = message.getTargetId();
            L.d("userId=" + userId + "  targetId=" + targetId);

        } else if (v.getId() == R.id.chat_send_icon) {
            int position = (int) v.getTag();
            Message message = (Message) adapter.getItem(position);
            String userId = message.getSenderUserId();
            String targetId = message.getTargetId();
            L.d("userId=" + userId + "  targetId=" + targetId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing either bubble's text opens a two-item dialog: index 0 copies and index 1
        // deletes. Returning false reports the long press as not consumed.
        if (v.getId() == R.id.chat_from_content || v.getId() == R.id.chat_send_content) {//长按聊天内容----复制、删除
            // The position and message are captured when the dialog opens, and both dialog actions
            // use these captured values.
            final int position = (int) v.getTag();
            final Message message = (Message) adapter.getItem(position);

            String[] menus = new String[]{"复制消息", "删除消息"};
            final NormalListDialog dialog = new NormalListDialog(this, menus);
            dialog.isTitleShow(false);
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                    if (itemIndex == 0) {
                        // Copy puts a text message's plain body on the clipboard; other kinds have
                        // no text to copy.
                        if (message.getContent() instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) message.getContent();
                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("simple text", textMessage.getContent());
                            cmb.setPrimaryClip(clip);
                        }
                        dialog.dismiss();
                    } else if (itemIndex == 1) {
                        // deleteMessages takes an array of ids, here holding only the pressed
                        // row's id. The dialog closes only when the result is true, but the row is
                        // removed from the adapter on any onSuccess call.
                        int[] messageIds = new int[1];
                        messageIds[0] = message.getMessageId();
                        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    dialog.dismiss();
                                }
                                adapter.remove(position);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
            });
            dialog.show();
        }
        return false;
    }

    /**
     * 发送聊天消息
     *
     * @param messageContent MessageContent *MessageContent 为消息实体  一般为TextMessage 可自定义为实现其它类型消息
     */
    private void sendMessage(MessageContent messageContent, String targetId) {
        // Two callbacks are involved. The ResultCallback returns the message as stored locally,
        // which is appended to the list. The SendMessageCallback then reports delivery by message
        // id, and setMessageSentSatus updates that row so getView can show or hide the failure
        // hint.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, messageContent, null, null, new RongIMClient.SendMessageCallback() {

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                L.d("发送消息失败---errorCode=" + errorCode);
                App.getInstance().toast("发送消息失败");
                adapter.setMessageSentSatus(messageId, Message.SentStatus.FAILED);
                // The error is matched by its enum name as text. A null code skips this check.
                if (errorCode != null && "RC_NET_CHANNEL_INVALID".equals(errorCode.name())) {//网络断开
                    App.getInstance().toast("发送失败 网络断开");
                }
                // Same reconnect path as onResume, used when no client instance exists after a
                // failed send.
                if (RongIMClient.getInstance() == null) {
                    //重连
                    getRongCloudToken(App.getInstance().getLoginUserId());
                }
            }

            @Override
            public void onSuccess(Integer messageId) {
                L.d("ChatActivity", "消息发送成功---messageId=" + messageId);
                adapter.setMessageSentSatus(messageId, Message.SentStatus.SENT);
            }
        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                L.d("ChatActivity", "" + message.getSentStatus().getValue());
                adapter.add(message);
                listView.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                L.d("获取发送消息实体的回调失败---errorCode=" + errorCode);
            }
        });
    }

    /**
     * 初始化表情所有内容
     */
    private void initViewPager() {
        // 获取页数
        int pagesize = ExpressionUtil.getPagerCount(staticFacesList.size(), columns, rows);
        // Each page gets its emoji grid view, which writes into editText, plus a matching 16 by 16
        // pixel dot. dotsItem gives dot i the view id i.
        for (int i = 0; i < pagesize; i++) {
            views.add(ExpressionUtil.viewPagerItem(this, i, staticFacesList, columns, rows, editText));
            // 小圆点图片
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);
        }

        // The getChildAt(0) call below needs at least one page, which means a non-empty emoji
        // list.
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        emojiViewpager.setAdapter(mVpAdapter);
        // 给第一个小圆点设置选中状态
        mDotsLayout.getChildAt(0).setSelected(true);
    }


    /**
     * Inflates the dot layout and returns its face_dot image with its id set to the page index.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    /**
     * Keeps exactly one dot selected. On every page change all dots are cleared and the dot at the
     * new page index is selected, so dot order must match page order as built in initViewPager.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            mDotsLayout.getChildAt(position).setSelected(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen. Returning true marks every menu item as
        // handled, including ones not matched here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * 获取融云 token：先取本地保存的，没有则向服务器请求
     */
    private void getRongCloudToken(String userId) {
        App.getInstance().toast("聊天连接中...");
        // The cached token is read from the "user_data" store under "rongCloudToken". On a miss,
        // the nick and small avatar come from the first local User row for this id, so that list
        // must not be empty. A reply with code 200 has its data parsed as RongCloudToken, which is
        // saved and then used to connect. Other codes are logged, and request failures are
        // ignored.
        SPUtil spUtil = new SPUtil("user_data");
        String rongCloudToken = spUtil.getValue("rongCloudToken", "");
        if (!TextUtils.isEmpty(rongCloudToken)) {
            connectRongIM(rongCloudToken);
        } else {
            List<User> userList = DataSupport.where("userid=?", userId).find(User.class);
            User user = userList.get(0);
            RestService.getService().getRongCloudToken(userId, user.getNick(), user.getSmallHeadIcon(), new RestCallBack(new IOnResponse() {
                @Override
                public void onSuccess(BaseData baseData) {
                    if (baseData.getCode() == 200) {
                        Gson gson = new Gson();
                        RongCloudToken rongCloudToken = gson.fromJson(baseData.getData(), RongCloudToken.class);
                        SPUtil spUtil = new SPUtil("user_data");
                        spUtil.setValue("rongCloudToken", rongCloudToken.getTokenNumber());
                        connectRongIM(rongCloudToken.getTokenNumber());
                    } else {
                        L.d("获取融云token失败");
                    }

                }

                @Override
                public void onFailure(RetrofitError error) {

                }
            }));
        }
    }

    /**
     * 连接融云服务器
     *
     * @param token
     */
    private void connectRongIM(String token) {
        // The client returned by connect is handed to RongIMHelp right away, before any callback
        // reports whether the connection worked. The callbacks only show a toast or log.
        RongIMClient mRongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                App.getInstance().toast("聊天连接失败");
                L.d("融云连接失败--token错误");
            }

            @Override
            public void onSuccess(String s) {
                App.getInstance().toast("聊天成功");
                L.d("融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.d("融云连接失败--errorCode=" + e);
            }
        });
        RongIMHelp.getInstance().setRongIMClient(mRongIMClient);
    }

    /**
     * Holds its own list of messages in display order, oldest at the top. View type 0 is a sent
     * row and 1 is a received row, each with its own layout in getView.
     */
    class ChatListAdapter extends BaseAdapter {
        private List<Message> data;
        protected Context context;
        private LayoutInflater mInflater;
        private String fromHeadpicUrl = "";
        private String sendHeadpicUrl = "";
        private View.OnClickListener clickListener; // 监听器
        private View.OnLongClickListener longClickListener; // 监听器

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setLongClickListener(View.OnLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        public ChatListAdapter(Context context, List<Message> data) {
            this.context = context;
            // Copies the given list so later outside changes don't alter the rows. A null list
            // becomes an empty list.
            this.data = data == null ? new ArrayList<Message>() : new ArrayList<Message>(data);
            mInflater = LayoutInflater.from(context);
            // The sent-row avatar comes from the first local User row for the logged-in id. That
            // list must not be empty.
            List<User> userList = DataSupport.where("userid=?", App.getInstance().getLoginUserId()).find(User.class);
            User user = userList.get(0);
            this.sendHeadpicUrl = user.getSmallHeadIcon();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end returns null instead of throwing.
            return position >= data.size() ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 返回不同的布局的id
        // 通过消息方向来判断是发出的消息还是收到的消息，从而改变重用的View的Resource
        @Override
        public int getItemViewType(int position) {
            Message message = data.get(position);
            Message.MessageDirection messageDirection = message.getMessageDirection();
            // Directions are compared by numeric value. SEND gives 0 and any other direction gives
            // 1, which fits the two types declared by getViewTypeCount.
            return messageDirection.getValue() == Message.MessageDirection.SEND.getValue() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = data.get(position);
            int sendOrReceive = message.getMessageDirection().getValue();
            ViewHolder viewHolder = null;
            // ListView only recycles views of the same type into a position, so a reused
            // convertView already has the layout for this row's direction.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (sendOrReceive == Message.MessageDirection.RECEIVE.getValue()) {// 收
                    convertView = mInflater.inflate(R.layout.main_chat_from_msg, parent, false);// 创建view
                    viewHolder.headpic = (RoundedImageView) convertView.findViewById(R.id.chat_from_icon);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.chat_from_content);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.chat_from_createDate);
                    convertView.setTag(viewHolder);
                } else {// 发
                    convertView = mInflater.inflate(R.layout.main_chat_send_msg, null);// 创建view
                    viewHolder.headpic = (RoundedImageView) convertView.findViewById(R.id.chat_send_icon);
                    viewHolder.content = (TextView) convertView.findViewById(R.id.chat_send_content);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.chat_send_createDate);
                    viewHolder.sendHint = (TextView) convertView.findViewById(R.id.chat_send_sendHint);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (message.getContent() instanceof TextMessage) {//文本消息
                TextMessage textMessage = (TextMessage) message.getContent();
                L.d("----textMessage---position=" + position + "---content=" + textMessage.getContent() + "---extra=" + textMessage.getExtra());
                // Text content is passed through ExpressionUtil.prase before it is shown.
                viewHolder.content.setText(ExpressionUtil.prase(context, textMessage.getContent()));
                if (sendOrReceive == Message.MessageDirection.RECEIVE.getValue()) {// 收  从extra中取头像
                    // Received rows take the avatar from the "headpic" key of the extra parsed by
                    // MessageExtraUtils. With no extra the launcher icon is shown. An extra
                    // without that key leaves the image as it was.
                    if (textMessage.getExtra() != null) {
                        HashMap<String, String> extraMap = MessageExtraUtils.parseExtra(textMessage.getExtra());
                        if (extraMap.get("headpic") != null){
                            Picasso.with(context).load(extraMap.get("headpic")).into(viewHolder.headpic);
                        }
                    } else {
                        Picasso.with(context).load(R.mipmap.ic_launcher).into(viewHolder.headpic);
                    }
                } else {// 发
                    Picasso.with(context).load(sendHeadpicUrl).into(viewHolder.headpic);
                    // Only FAILED shows the hint. Sending and sent states hide it, which also
                    // clears a hint left on a recycled view.
                    if (message.getSentStatus() == Message.SentStatus.FAILED) {//发送的消息失败
                        viewHolder.sendHint.setText("发送失败！");
                        viewHolder.sendHint.setVisibility(View.VISIBLE);
                    } else {//发送中或发送成功
                        viewHolder.sendHint.setVisibility(View.GONE);
                    }
                }
            }

            // The sent time in milliseconds is shown as month-day and hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            Date date = new Date(message.getSentTime());
            viewHolder.time.setText(sdf.format(date));

            // These position tags are read back by onClick and onLongClick to find the message.
            // They are set again on every bind because views are recycled between positions.
            viewHolder.headpic.setTag(position); // 将View中的posotion值保存
            viewHolder.headpic.setOnClickListener(clickListener); // 保存的监听器
            viewHolder.content.setTag(position); // 将View中的posotion值保存
            viewHolder.content.setOnLongClickListener(longClickListener); // 保存的监听器

            return convertView;
        }

        public void addAll(List<Message> elem) {
            data.addAll(elem);
            notifyDataSetChanged();
        }

        public void add(Message elem) {
            data.add(elem);
            notifyDataSetChanged();
        }

        /**
         * Scans the whole list. If ids repeat the last match is returned, and null is returned
         * when no row matches.
         */
        public Message getMessage(int messageid) {
            Message message = null;
            for (Message msg : data) {
                if (msg.getMessageId() == messageid) {
                    message = msg;
                }
            }
            return message;
        }

        /**
         * Updates every row with the given id and then refreshes. An id that is not in the list
         * changes nothing but still triggers a refresh.
         */
        public void setMessageSentSatus(int messageid, Message.SentStatus sentStatus) {
            int index = 0;
            for (Message msg : data) {
                if (msg.getMessageId() == messageid) {
                    data.get(index).setSentStatus(sentStatus);
                }
                index++;
            }
            notifyDataSetChanged();
        }

        /**
         * Inserts the whole list at the top, keeping its order, and refreshes.
         */
        public void addHead(List<Message> elem) {
            data.addAll(0, elem);//在head插入
            notifyDataSetChanged();
        }

        /**
         * This method does not notify, unlike the other mutators. Callers must call
         * notifyDataSetChanged after a batch, as the history loader does.
         */
        public void addHead(Message elem) {
            data.add(0, elem);//在head插入
        }

        /**
         * Removes by index and refreshes. Tags on visible rows are set again on the next bind.
         */
        public void remove(int position) {
            data.remove(position);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            public RoundedImageView headpic;
            public TextView content;
            public TextView time;
            public TextView sendHint;
        }
    }


}
