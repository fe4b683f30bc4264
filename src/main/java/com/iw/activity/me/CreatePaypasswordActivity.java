/*
 * Runs one screen in three modes chosen by the int extra under Type: create a pay password with an
 * optional secret question, verify the user's stored secret question, or reset the pay password.
 * onCreate hides or disables views for the mode. The confirm menu item checks that mode's inputs
 * and makes one REST call, and the call's success handler closes the screen. questionId is shared
 * state: the question dialog sets it in create mode, the server lookup sets it in verification
 * mode, and confirm reads it.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.MD5Util;
import com.iw.utils.SecretQuestionUtil;

import java.util.List;

import retrofit.RetrofitError;

public class CreatePaypasswordActivity extends ToolBarActivity {
    /**
     * Mode values read from the intent extra named by Type. A passed verification also reuses
     * RESET_TYPE as its result code.
     */
    public static final int CREATE_TYPE = 1;
    public static final int VERIFICATION_TYPE = 2;
    public static final int RESET_TYPE = 3;
    public static final String Type = "type";
    @InjectView(R.id.edittext)
    EditText edittext;
    @InjectView(R.id.select_secret_questions)
    TextView selectSecretQuestions;
    @InjectView(R.id.secret_question_answerEt)
    EditText secretQuestionAnswerEt;
    @InjectView(R.id.hint_tv)
    TextView hintTv;
    private int type;
    /**
     * Id of the chosen or server-loaded question. It stays null until one of those sets it, and
     * confirm treats null as no question.
     */
    private String questionId;
    private String answer;

    @OnClick(R.id.select_secret_questions)
    public void SelectSecretQuestionsClick() {
        // The tapped position indexes both SecretQuestionUtil.questions and getSecretQuestionList,
        // so the two must list the same questions in the same order.
        final NormalListDialog dialog = new NormalListDialog(this, SecretQuestionUtil.questions);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSecretQuestions.setText(SecretQuestionUtil.questions[position]);
                SecretQuestionUtil.SecretQuestion secretQuestion = SecretQuestionUtil.getSecretQuestionList().get(position);
                questionId = secretQuestion.getId();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_paypassword);
        ButterKnife.inject(this);
        // A missing extra gives 0, which matches no mode: the title stays unchanged, every view
        // stays visible and confirm sends nothing.
        type = getIntent().getIntExtra(Type, 0);
        switch (type) {
            case CREATE_TYPE:
                setTitle("创建支付密码");
                break;
            case VERIFICATION_TYPE:
                setTitle("验证密保");
                edittext.setVisibility(View.GONE);
                hintTv.setVisibility(View.GONE);
                // The question cannot be picked in this mode. findUserQuestion fills in the user's
                // own question, which leaves only the answer to type.
                selectSecretQuestions.setEnabled(false);
                findUserQuestion();
                break;
            case RESET_TYPE:
                setTitle("重置支付密码");
                // Reset mode needs only the new password, so the question, hint and answer views
                // are hidden.
                selectSecretQuestions.setVisibility(View.GONE);
                hintTv.setVisibility(View.GONE);
                secretQuestionAnswerEt.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_paypassword, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            switch (type) {
                case CREATE_TYPE:
                    String payPassword = edittext.getText().toString().trim();
                    answer = secretQuestionAnswerEt.getText().toString().trim();
                    boolean hasPayPassword = TextUtils.isEmpty(payPassword) ? false : true;
                    boolean hasQuestion = TextUtils.isEmpty(questionId) ? false : true;
                    boolean hasAnwser = TextUtils.isEmpty(answer) ? false : true;
                    // The trimmed password must be exactly 6 characters. Any other length sends
                    // nothing and shows no message.
                    if (payPassword.length() == 6 && hasPayPassword) {
                        // Question and answer are sent only as a pair. If either is empty, both go
                        // as empty strings, so a question picked with no typed answer is sent as
                        // "" and "".
                        if (hasQuestion && hasAnwser) {
                            createPaypassword(MD5Util.MD5(payPassword), questionId, answer);
                        } else {
                            createPaypassword(MD5Util.MD5(payPassword), "", "");
                        }
                    }

                    break;
                case VERIFICATION_TYPE:
                    answer = secretQuestionAnswerEt.getText().toString().trim();
                    boolean hasQuestionId = TextUtils.isEmpty(questionId) ? false : true;
                    boolean hasAnswer = TextUtils.isEmpty(answer) ? false : true;
                    // Nothing is sent until the loaded question id and a non-empty answer both
                    // exist, so confirming before findUserQuestion has answered does nothing.
                    if (hasQuestionId && hasAnswer) {
                        verificationQuestion(questionId, answer);
                    }

                    break;
                case RESET_TYPE:
                    String newPayPassword = edittext.getText().toString().trim();
                    boolean hasNewPayPassword = TextUtils.isEmpty(newPayPassword) ? false : true;
                    if (newPayPassword.length() == 6 && hasNewPayPassword) {
                        // The new password is MD5-hashed twice here, while create mode sends it
                        // hashed once.
                        String newMd5PayPassword = MD5Util.MD5(MD5Util.MD5(newPayPassword));
                        resetPaypassword(newMd5PayPassword);
                    }

                    break;
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void createPaypassword(String md5PayPassword, String questionId, String answer) {
        // The user id comes from App. The screen closes only on code 200; any other code shows a
        // toast and keeps the typed input.
        RestService.getService().createPayPassword(App.getInstance().getLoginUserId(), md5PayPassword, questionId, answer, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    finish();
                } else {
                    App.getInstance().toast("创建失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void resetPaypassword(String newMd5PayPassword) {
        RestService.getService().resetPayPassword(App.getInstance().getLoginUserId(), newMd5PayPassword, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    finish();
                } else {
                    App.getInstance().toast("重置支付密码失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void verificationQuestion(String questionId, String answer) {
        RestService.getService().verifySecretQuestion(App.getInstance().getLoginUserId(), questionId, answer, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    // Returns RESET_TYPE with no data, so the caller can tell a passed
                    // verification from a back press.
                    setResult(RESET_TYPE, null);
                    finish();
                } else {
                    App.getInstance().toast("请输入正确答案");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }

    private void findUserQuestion() {
        RestService.getService().findUserQuestion(App.getInstance().getLoginUserId(), new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    // The response data is the user's question id. It is kept for the confirm
                    // step, and the label shows the matching question text.
                    questionId = baseData.getData();
                    List<SecretQuestionUtil.SecretQuestion> secretQuestions = SecretQuestionUtil.getSecretQuestionList();
                    for (SecretQuestionUtil.SecretQuestion secretQuestion : secretQuestions) {
                        // If no known question has that id, the label keeps its old text, but
                        // questionId still holds the server value.
                        if (secretQuestion.getId().equals(questionId)) {
                            selectSecretQuestions.setText(secretQuestion.getQuestion());
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }
}
