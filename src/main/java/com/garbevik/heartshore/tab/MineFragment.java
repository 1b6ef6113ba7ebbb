package com.garbevik.heartshore.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.controller.JusticeServiceActivity;
import com.garbevik.heartshore.minepage.controller.MineMeansActivity;
import com.garbevik.heartshore.minepage.controller.ModelTestActivity;
import com.garbevik.heartshore.minepage.controller.MyMessageActivity;
import com.garbevik.heartshore.minepage.controller.PGWorkMainActivity;
import com.garbevik.heartshore.minepage.controller.RankListActivity;
import com.garbevik.heartshore.minepage.controller.SettingActivity;
import com.garbevik.heartshore.minepage.controller.SignInActivity;
import com.garbevik.heartshore.minepage.controller.StudyTogetherListActivity;
import com.garbevik.heartshore.minepage.controller.ThoughtReportListActivity;
import com.garbevik.heartshore.minepage.controller.VirifyRecordActivity;
import com.garbevik.heartshore.minepage.model.MessagetoBean;
import com.garbevik.heartshore.minepage.model.MineDetialBean;
import com.garbevik.heartshore.minepage.model.UsergetBean;
import com.garbevik.heartshore.minepage.mservice.HeartActivity;
import com.garbevik.heartshore.minepage.mservice.LawyerActivity;
import com.garbevik.heartshore.minepage.mservice.MediatorActivity;
import com.garbevik.heartshore.minepage.mservice.WorkActivity;
import com.garbevik.heartshore.record.colltroller.CollectListActivity;
import com.garbevik.heartshore.study.model.FirstEvent;
import com.garbevik.heartshore.tab.shop.integration.controller.IntegrationShop;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The "我" tab of MainActivity: the current user (avatar, name, points), the unread badges, and a
 * row for each Me screen; managers also get correction-service and thought-report management.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_nick;
    private TextView tv_score;
    private TextView tv_collect_count;
    private TextView tv_message_badge;
    private TextView tv_chat_badge;
    private View manager_group;

    private String nick;
    private String avatarUrl;
    private String realname;
    private String score;
    /** Last chat badge posted by MainActivity as FirstEvent: a count, "99+" or "GONE". */
    private String chatBadge;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine_tab, container, false);
        iv_avatar = (ImageView) view.findViewById(R.id.mine_avatar);
        tv_name = (TextView) view.findViewById(R.id.mine_name);
        tv_nick = (TextView) view.findViewById(R.id.mine_nick);
        tv_score = (TextView) view.findViewById(R.id.mine_score);
        tv_collect_count = (TextView) view.findViewById(R.id.mine_collect_count);
        tv_message_badge = (TextView) view.findViewById(R.id.mine_message_badge);
        tv_chat_badge = (TextView) view.findViewById(R.id.mine_chat_badge);
        manager_group = view.findViewById(R.id.mine_manager_group);

        int[] rows = {R.id.mine_header, R.id.mine_row_signin, R.id.mine_row_message, R.id.mine_row_thought,
                R.id.mine_row_labour, R.id.mine_row_group_study, R.id.mine_row_exam, R.id.mine_row_rank, R.id.mine_row_collect,
                R.id.mine_row_verify, R.id.mine_row_shop, R.id.mine_row_heart, R.id.mine_row_lawyer,
                R.id.mine_row_work, R.id.mine_row_mediator, R.id.mine_row_justice,
                R.id.mine_row_thought_manage, R.id.mine_row_setting};
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        showStoredUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refresh() {
        showStoredUser();
        showChatBadge();
        getUserDetail();
        getUnreadCount();
    }

    /**
     * What is known without a request: the stored user (getCurrentUser) and the login's preferences.
     */
    private void showStoredUser() {
        if (view == null || getActivity() == null) {
            return;
        }
        UsergetBean user = HsApplication.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(realname)) {
            if (user != null && !TextUtils.isEmpty(user.getRealname())) {
                realname = user.getRealname();
            } else if (!TextUtils.isEmpty(PreferencesUtil.getString(getActivity(), "NAMES"))) {
                realname = PreferencesUtil.getString(getActivity(), "NAMES");
            }
        }
        if (TextUtils.isEmpty(nick)) {
            nick = PreferencesUtil.getString(getActivity(), "CNAME");
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = PreferencesUtil.getString(getActivity(), "IMAGEPIC");
        }
        showUser();
        showManagerRows(user);
    }

    private void showUser() {
        if (view == null) {
            return;
        }
        tv_name.setText(!TextUtils.isEmpty(realname) ? realname : (!TextUtils.isEmpty(nick) ? nick : "未登录"));
        tv_nick.setText(!TextUtils.isEmpty(nick) ? "昵称：" + nick : "");
        tv_score.setText(score != null ? "积分：" + score : "");
        if (!TextUtils.isEmpty(avatarUrl)) {
            Util.intoPictor(getActivity(), avatarUrl, iv_avatar);
        }
    }

    /**
     * The management rows are for the roles the app treats as managers (the staff flags).
     */
    private void showManagerRows(UsergetBean user) {
        if (manager_group == null) {
            return;
        }
        boolean manager = user != null && (user.isJuofficer() || user.isLawer() || user.isLawyer()
                || user.isPsyCounse() || user.isEmploGuid());
        manager_group.setVisibility(manager ? View.VISIBLE : View.GONE);
    }

    /**
     * /api/user/myDetail.do: name, nickname, avatar, points, and the role flags (stored as the
     * app's user).
     */
    private void getUserDetail() {
        final Activity activity = getActivity();
        if (activity == null || !Util.isNetAvailable(activity)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/user/myDetail.do"), map, new IRsCallBack<MineDetialBean>() {
            @Override
            public void successful(MineDetialBean data, String json) {
                if (getActivity() == null) {
                    return;
                }
                if (data != null && data.username != null) {
                    realname = data.realname;
                    nick = !TextUtils.isEmpty(data.nick) ? data.nick : data.username;
                    if (!TextUtils.isEmpty(data.userImg)) {
                        avatarUrl = data.userImg;
                    }
                    score = "" + data.score;
                    tv_collect_count.setText("" + data.favourCount);
                    showUser();
                    try {
                        UsergetBean user = new Gson().fromJson(json, UsergetBean.class);
                        if (user != null) {
                            HsApplication.getInstance().setUser(user);
                            showManagerRows(user);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utiles.doError(getActivity(), json);
                }
            }

            @Override
            public boolean fail(MineDetialBean data, String json) {
                return false;
            }
        }, MineDetialBean.class);
    }

    /**
     * Unread system messages (/api/core/sysmessage/stat.do) for the messages row.
     */
    private void getUnreadCount() {
        Activity activity = getActivity();
        if (activity == null || !Util.isNetAvailable(activity)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/sysmessage/stat.do"), map, new IRsCallBack<MessagetoBean>() {
            @Override
            public void successful(MessagetoBean data, String json) {
                if (getActivity() == null || view == null) {
                    return;
                }
                if (data != null && data.result) {
                    int count = 0;
                    if (data.data != null && data.data.size() > 0) {
                        count = data.data.get(0).count;
                    }
                    Util.RED_NUMBER_NEW = count;
                    setBadge(tv_message_badge, count > 99 ? "99+" : (count > 0 ? "" + count : "GONE"));
                } else {
                    Utiles.doError(getActivity(), json);
                }
            }

            @Override
            public boolean fail(MessagetoBean data, String json) {
                return false;
            }
        }, MessagetoBean.class);
    }

    /**
     * The chat unread badge that MainActivity posts when chat messages change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FirstEvent event) {
        if (event == null) {
            return;
        }
        chatBadge = event.getMsg();
        showChatBadge();
    }

    private void showChatBadge() {
        if (tv_chat_badge == null) {
            return;
        }
        if (chatBadge == null && getActivity() instanceof MainActivity) {
            // No event yet: start from the chat's own unread count.
            int unread = ((MainActivity) getActivity()).getUnreadMsgCountTotal();
            chatBadge = unread > 99 ? "99+" : (unread > 0 ? "" + unread : "GONE");
        }
        setBadge(tv_chat_badge, chatBadge);
    }

    private static void setBadge(TextView badge, String text) {
        if (badge == null) {
            return;
        }
        if (text == null || text.equals("") || text.equals("GONE") || text.equals("0")) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.mine_header) {
            intent = new Intent(activity, MineMeansActivity.class);
            intent.putExtra("name", nick);
            intent.putExtra("imageurl", avatarUrl);
            intent.putExtra("realname", realname);
        } else if (id == R.id.mine_row_signin) {
            intent = new Intent(activity, SignInActivity.class);
        } else if (id == R.id.mine_row_message) {
            intent = new Intent(activity, MyMessageActivity.class);
        } else if (id == R.id.mine_row_thought) {
            intent = new Intent(activity, ThoughtReportListActivity.class);
        } else if (id == R.id.mine_row_labour) {
            intent = new Intent(activity, PGWorkMainActivity.class);
        } else if (id == R.id.mine_row_group_study) {
            intent = new Intent(activity, StudyTogetherListActivity.class);
        } else if (id == R.id.mine_row_exam) {
            intent = new Intent(activity, ModelTestActivity.class);
        } else if (id == R.id.mine_row_rank) {
            intent = new Intent(activity, RankListActivity.class);
        } else if (id == R.id.mine_row_collect) {
            intent = new Intent(activity, CollectListActivity.class);
        } else if (id == R.id.mine_row_verify) {
            intent = new Intent(activity, VirifyRecordActivity.class);
        } else if (id == R.id.mine_row_shop) {
            intent = new Intent(activity, IntegrationShop.class);
            if (score != null) {
                intent.putExtra("number", score);
            }
        } else if (id == R.id.mine_row_heart) {
            intent = new Intent(activity, HeartActivity.class);
        } else if (id == R.id.mine_row_lawyer) {
            intent = new Intent(activity, LawyerActivity.class);
        } else if (id == R.id.mine_row_work) {
            intent = new Intent(activity, WorkActivity.class);
        } else if (id == R.id.mine_row_mediator) {
            intent = new Intent(activity, MediatorActivity.class);
        } else if (id == R.id.mine_row_justice) {
            intent = new Intent(activity, JusticeServiceActivity.class);
            intent.putExtra("isManager", false);
        } else if (id == R.id.mine_row_thought_manage) {
            intent = new Intent(activity, JusticeServiceActivity.class);
            intent.putExtra("isManager", true);
        } else if (id == R.id.mine_row_setting) {
            intent = new Intent(activity, SettingActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
