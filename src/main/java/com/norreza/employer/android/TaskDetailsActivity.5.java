package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.norreza.employer.android.adapter.BidUserAdapter2;
import com.norreza.employer.android.adapter.GuidelineAdapter;
import com.norreza.employer.android.adapter.ServiceAdapter;
import com.norreza.employer.android.adapter.TalentAdapter;
import com.norreza.employer.android.pop.SharePopup;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.repository.TaskRepository;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.popup.SinaShareView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.flowlayout.FlowLayout;
import com.norreza.epwk_lib.widget.flowlayout.TagAdapter;
import com.norreza.epwk_lib.widget.flowlayout.TagFlowLayout;
import com.milanix.networklib.bean.AboutLabelDoc;
import com.milanix.networklib.bean.Doc;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ServiceBean;
import com.milanix.networklib.bean.TalentBean;
import com.milanix.networklib.bean.TaskBean;
import com.milanix.networklib.bean.TaskFiles;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailsActivity extends BaseAsyncActivity implements SharePopup.OnPopupActionListener, SinaShareView.OnSinaShareListener, View.OnClickListener, d_2, com.scwang.smartrefresh.layout.d.b_2 {

    private ConstraintLayout rootLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView descText;
    private LinearLayoutCompat contentLayout2;

    private ConstraintLayout bottomLayout2;
    private Button actionButtonNine;
    private ConstraintLayout bidLayout;
    private ImageView badgeIcon7;

    private TextView badgeText8;
    private ArrayList<TalentBean> talents = new ArrayList<>();
    private ArrayList<TaskBean> tasks = new ArrayList<>();
    private ArrayList<ServiceBean> serviceList2 = new ArrayList<>();
    private ArrayList<Doc> docs = new ArrayList<>();
    private ArrayList <AboutLabelDoc> labels=new ArrayList<>();
    private RecyclerView bidRecycler;//candidate
    private RecyclerView bidRecycler2;
    private TalentAdapter talentAdapter;
    private BidUserAdapter2 taskAdapter;

    private ServiceAdapter workAdapter;
    private GuidelineAdapter docAdapter;
    private TaskRepository taskRepository = new TaskRepository();
    private MyRepository myRepository = new MyRepository();
    private int pageNo = 0;
    String taskId = "";
    private TagFlowLayout.OnTagClickListener tagClickListener;
    private SharedManager sharedManager;
    private boolean authRealName;
    ArrayList<TaskFiles> taskFileList = new ArrayList<>();
    RecyclerView serviceList;
    TagFlowLayout labelFlowLayout;
    /**
     * Builds one tag view per label, showing its special key.
     */
    class LabelAdapter extends TagAdapter<AboutLabelDoc> {
        public LabelAdapter(List<AboutLabelDoc> data) {
            super(data);
        }

        @Override
        public View getView(FlowLayout parent, int position, AboutLabelDoc doc) {
            // With a null parent, the layout_* attributes on the item's root are not applied.
            View clockView = getLayoutInflater().inflate(R.layout.label_item,null);
            TextView titleTv = clockView.findViewById(R.id.tv_title);
            titleTv.setText(doc.getSpecialKey());
            return clockView;
        }
    }

    /**
     * The loading dialog is dismissed on both the success and the failure path. A false status
     * opens nothing and shows no message.
     */
    public void checkRealName() {
        showLoadingProgressDialog();
        myRepository.loadRealName(realNameBeanBaseBean -> {
            dissprogressDialog();
            if (realNameBeanBaseBean.getStatus()) {
                RealNameBean realNameBean = realNameBeanBaseBean.getData();
                if (realNameBean != null) {
                    // The new-auth flag is stored only when data is present.
                    sharedManager.set_Is_new_auth(realNameBean.getRealname_new());
                }
                Intent intent = new Intent();
                intent.setClass(TaskDetailsActivity.this, RealNameActivity.class);
                // The record goes to the next page only when it has a non-empty name. Otherwise
                // the cached real name and auth flag are reset to "" and 0 first.
                if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
                    intent.putExtra("real", realNameBean);
                } else {
                    SharedManager.getInstance(this).set_Realname("");
                    SharedManager.getInstance(this).set_Auth_realname(0);
                }
                startActivity(intent);
            }
            // The repository callbacks must return a value, and null is returned.
            return null;
        }, networkException -> {
            // 错误信息
            dissprogressDialog();
            showToast(networkException.getErrorMsg());
            return null;
        });
    }

    public void initViews() {
        bidLayout = findViewById(R.id.bid_layout);

        bottomLayout2 = findViewById(R.id.bottom_layout_2);

        bidRecycler = findViewById(R.id.recommendservice_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        bidRecycler.setLayoutManager(layoutManager);
        talentAdapter = new TalentAdapter(R.layout.item_talent_two, talents, new TalentAdapter.OnTalentClickListener() {
            @Override
            public void onTalentClick(TalentBean data) {
                Intent intent = new Intent(TaskDetailsActivity.this, ShopHomepageActivity.class);
                intent.putExtra("shop_id", data.getShop_id());
                startActivity(intent);
            }
        });
        bidRecycler.setAdapter(talentAdapter);

        taskAdapter = new BidUserAdapter2(R.layout.item_supertask, tasks, new BidUserAdapter2.OnTaskClickListener() {
            @Override
            public void onTaskClick(TaskBean bean) {
                // A related task opens another instance of this same screen with flag 0, so detail
                // pages stack on each other.
                Intent intent = new Intent(TaskDetailsActivity.this, TaskDetailsActivity.class);
                intent.putExtra("taskid", bean.getTask_id());
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        });
        workAdapter = new ServiceAdapter(R.layout.item_service_one, serviceList2, true, new ServiceAdapter.OnServiceClickListener() {
            @Override
            public void onServiceClick(ServiceBean data) {
                ServiceDetailActivity.newInstance(TaskDetailsActivity.this, "", data.getService_id());
            }
        });
        serviceList = findViewById(R.id.recommend_recycler);
        // Shows two columns in a vertical staggered grid.
        serviceList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        serviceList.setAdapter(workAdapter);
        LinearLayoutCompat.LayoutParams rl_layoutParam = (LinearLayoutCompat.LayoutParams) serviceList.getLayoutParams();
        // The cast requires the list's parent to be a LinearLayoutCompat, or it throws
        // ClassCastException. Margins are given in dp (left 14.5, top 12.5, right 4.5, bottom 0)
        // and converted to pixels, so 14.5dp is about 29px on a 2.0-density screen.
        rl_layoutParam.setMargins(DensityUtil.dp2px(TaskDetailsActivity.this, 14.5f), DensityUtil.dp2px(TaskDetailsActivity.this, 12.5f),DensityUtil.dp2px(TaskDetailsActivity.this, 4.5f), 0);
        serviceList.setLayoutParams(rl_layoutParam);
        docAdapter = new GuidelineAdapter(R.layout.item_guideline, docs, new GuidelineAdapter.OnDocClickListener() {
            @Override
            public void onDocClick(Doc data) {

                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                intent.putExtra("url", data.getArtUrl());
                intent.putExtra("title", "相关指南");
                // isHtml is passed as the string "1", not as a boolean.
                intent.putExtra("isHtml", "1");
                startActivity(intent);

            }
        });


        serviceList.setAdapter(docAdapter);

        labelFlowLayout = findViewById(R.id.rv_label);
        labelFlowLayout.setOnTagClickListener(tagClickListener);
        labelFlowLayout.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(TaskDetailsActivity.this, RestrictionActivity.class);
                // The tag position indexes labels directly, so labels must hold the same items in
                // the same order as the adapter data. Returning true consumes the long press.
                intent.putExtra("url", labels.get(position).getUrl());
                intent.putExtra("title", "相关标签");
                intent.putExtra("isHtml", "1");
                startActivity(intent);
                return true;
            }
        });


    }

    /**
     * Asks the server whether to show the refund card. When the status is false, nothing changes.
     */
    public void loadRefundState() {
        myRepository.loadTaskStatus(taskId,tkkBeanBaseBean -> {
            if (tkkBeanBaseBean.getStatus()) {
                if (tkkBeanBaseBean.getData().getShow_refund_card()) {
                    authRealName = tkkBeanBaseBean.getData().is_auth_real_name();
                    actionButtonNine.setVisibility(View.VISIBLE);
                } else {
                    // When no refund card is shown, authRealName is forced to true and the button
                    // is hidden. On failure only a toast appears and the earlier state is kept.
                    authRealName = true;
                    actionButtonNine.setVisibility(View.GONE);
                }
            }
            return null;
        },networkException -> {
            showToast(networkException.getErrorMsg());
            return null;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().a(taskRepository);
        getLifecycle().a(myRepository);
        // getStringExtra returns null when the extra is absent, so taskId can become null here
        // despite its "" default.
        taskId=this.getIntent().getStringExtra("taskid");
        // pageNo is 0 when the intent carries no scan_code extra.
        pageNo=this.getIntent().getIntExtra("scan_code",0);
        this.getIntent().getStringExtra("task_token");
        this.getIntent().getStringExtra("privacyChannel");
    }

}
