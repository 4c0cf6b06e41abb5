/*
 * Shows the details of one alarm-handling record passed in the launching Intent. onCreate reads
 * the "process_type" extra (0 site feedback, 1 enforcement, 2 manual review, 3 supervision), sets
 * the matching action-bar title and keeps the parcelable "process" extra in the field for that
 * type. findViews then binds the views and fills them from that one record, changing the section
 * labels per type. The record's image paths arrive as one semicolon-separated string; each path
 * gets Constants.BASE_FILE_URL in front and is shown in a grid through ImageAdapter. Tapping a
 * grid image opens PhotoViewActivity with that image's full URL.
 */
package com.obveren.raisedust.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.raisedust.App;
import com.obveren.raisedust.R;
import com.obveren.raisedust.base.BaseActivity;
import com.obveren.raisedust.eneity.response.alarm.AlarmEnforcement;
import com.obveren.raisedust.eneity.response.alarm.AlarmFeedback;
import com.obveren.raisedust.eneity.response.alarm.AlarmReview;
import com.obveren.raisedust.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInfoActivity extends BaseActivity {


    private TextView action_bar_title;

    /**
     * Only the field that matches processType is assigned in onCreate, so the other three stay
     * null.
     */
    private AlarmFeedback feedback;//工地反馈
    private AlarmEnforcement enforcement;//部门执法
    private AlarmEnforcement supervise;//部门监管
    private AlarmReview review;//人工复核


    private TextView submittedPersonnel;//提交人
    private TextView affiliation_unit;//所属单位
    private TextView submit_time;//提交时间
    private TextView deal;//内容
    private TextView feedback_info;//信息标题
    private TextView content_title;// 内容标题
    private TextView image_title;//图片标题
    private TextView excess_reason;//超标原因

    private TextView empty_photo;//没有图片的提示

    /**
     * Holds -1 when the extra is absent; any value outside 0 to 3 matches no branch, so the
     * default title stays and no record fields are shown.
     */
    private int processType;


    /**
     * Full image URLs for the record; the same list object is handed to the adapter through
     * setData.
     */
    private List<String> imageList = new ArrayList<String>();
    private LinearLayout excess_reason_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_info);
        initCustomActionBar();
        if (getIntent() != null) {
            processType = getIntent().getIntExtra("process_type", -1);
            if (processType == 0) {
                action_bar_title.setText("工地反馈");
                feedback = getIntent().getParcelableExtra("process");
            } else if (processType == 1) {
                action_bar_title.setText("部门执法");
                enforcement = getIntent().getParcelableExtra("process");
            } else if (processType == 2) {
                action_bar_title.setText("人工复核");
                review = getIntent().getParcelableExtra("process");
            } else if (processType == 3) {
                action_bar_title.setText("部门监管");
                supervise = getIntent().getParcelableExtra("process");
            }
        }
        // Must run after processType and the record field are set, because findViews branches on
        // processType and reads that record.
        findViews();
    }

    private void initCustomActionBar() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        // Default title; onCreate replaces it for types 1 to 3, and type 0 sets the same text
        // again.
        action_bar_title.setText("工地反馈");
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(view -> finish());
    }


    @Override
    public void findViews() {
        submittedPersonnel = (TextView) findViewById(R.id.submitted_personnel);
        affiliation_unit = (TextView) findViewById(R.id.affiliation_unit);
        submit_time = (TextView) findViewById(R.id.submit_time);
        deal = (TextView) findViewById(R.id.deal);
        feedback_info = (TextView) findViewById(R.id.feedback_info);
        content_title = (TextView) findViewById(R.id.content_title);
        image_title = (TextView) findViewById(R.id.image_title);
        excess_reason = (TextView) findViewById(R.id.excess_reason);
        empty_photo = (TextView) findViewById(R.id.empty_photo);
        excess_reason_layout = (LinearLayout) findViewById(R.id.excess_reason_layout);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        // The adapter starts with an empty list, so the grid shows nothing until setData is
        // called.
        ImageAdapter adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);


        // Site-feedback branch. For example, imgUrls "a.jpg;b.jpg" splits into two paths, and the
        // list becomes BASE_FILE_URL + "a.jpg" and BASE_FILE_URL + "b.jpg".
        if (processType == 0) {
            submittedPersonnel.setText(feedback.getUserName());
            affiliation_unit.setText(feedback.getUserDepartment());
            submit_time.setText(feedback.getAt());
            deal.setText(feedback.getContent());
            feedback_info.setText("I 反馈信息");
            String imgUrls = feedback.getImgUrls();
            // TextUtils.isEmpty is true for both null and "", and in either case the no-photo hint
            // is shown instead of filling the grid. String.split drops trailing empty strings, so
            // "a.jpg;" still gives one URL.
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] splits = imgUrls.split(";");
                imageList.clear();
                for (String url : splits) {
                    String imgUrl = Constants.BASE_FILE_URL + url;
                    imageList.add(imgUrl);
                }
                adapter.setData(imageList);
            } else {
                empty_photo.setVisibility(View.VISIBLE);
            }
        }
        // Review branch; it is the only branch that shows the excess-reason row and fills it from
        // review.getReason().
        if (processType == 2) {
            feedback_info.setText("I 复核内容");
            content_title.setText("复核记录");
            image_title.setText("复核照片");
            excess_reason_layout.setVisibility(View.VISIBLE);
            submittedPersonnel.setText(review.getUserName());
            affiliation_unit.setText(review.getUserDepartment());
            submit_time.setText(review.getAt());
            deal.setText(review.getContent());
            excess_reason.setText(review.getReason());
            String imgUrls = review.getImgUrls();
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] splits = imgUrls.split(";");
                imageList.clear();
                for (String url : splits) {
                    String imgUrl = Constants.BASE_FILE_URL + url;
                    imageList.add(imgUrl);
                }
                adapter.setData(imageList);
            } else {
                empty_photo.setVisibility(View.VISIBLE);
            }
        }
        // Enforcement branch; same layout as feedback with enforcement labels.
        if (processType == 1) {
            feedback_info.setText("I 执法信息");
            content_title.setText("执法内容");
            image_title.setText("执法照片");
            submittedPersonnel.setText(enforcement.getUserName());
            affiliation_unit.setText(enforcement.getUserDepartment());
            submit_time.setText(enforcement.getAt());
            deal.setText(enforcement.getContent());
            String imgUrls = enforcement.getImgUrls();
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] splits = imgUrls.split(";");
                imageList.clear();
                for (String url : splits) {
                    String imgUrl = Constants.BASE_FILE_URL + url;
                    imageList.add(imgUrl);
                }
                adapter.setData(imageList);
            } else {
                empty_photo.setVisibility(View.VISIBLE);
            }
        }

        if (processType == 3) {
            feedback_info.setText("I 监管信息");
            content_title.setText("监管内容");
            image_title.setText("监管照片");
            // Only this branch checks its record for null; when supervise is null, only the three
            // labels change and the detail fields keep their layout text.
            if (supervise != null) {
                submittedPersonnel.setText(supervise.getUserName());
                affiliation_unit.setText(supervise.getUserDepartment());
                submit_time.setText(supervise.getAt());
                deal.setText(supervise.getContent());
                String imgUrls = supervise.getImgUrls();
                if (!TextUtils.isEmpty(imgUrls)) {
                    String[] splits = imgUrls.split(";");
                    imageList.clear();
                    for (String url : splits) {
                        String imgUrl = Constants.BASE_FILE_URL + url;
                        imageList.add(imgUrl);
                    }
                    adapter.setData(imageList);
                } else {
                    empty_photo.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Grid adapter over a list of full image URLs; each cell loads its URL with Glide and opens a
     * full-screen viewer when tapped.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        private List<String> list = new ArrayList<String>();

        public ImageAdapter(Context context) {
            mContext = context;
        }

        //获取图片的个数
        public int getCount() {
            // Guards against setData being given null, which would otherwise make the grid call
            // size() on null.
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            // Returns no item; getView reads the URL straight from the list by position.
            return null;
        }


        //获取图片ID
        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a cell only when the grid has none to recycle, and caches its ImageView in
            // a ViewHolder tag so recycled cells skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
                holder = new ViewHolder();
                holder.itemImg = view.findViewById(R.id.photo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The image is loaded on every bind because a recycled cell may still hold another
            // position's picture.
            Glide.with(App.getContext()).load(list.get(position)).into(holder.itemImg);
            // The listener is replaced on every bind so a recycled cell opens the URL of its
            // current position, not the one it was first created for.
            holder.itemImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), PhotoViewActivity.class);
                    intent.putExtra("imageUrl", list.get(position));
                    view.getContext().startActivity(intent);
                }
            });
            return view;
        }

        /// 设置显示图片的数据
        public void setData(List<String> list) {
            // Keeps the caller's list object itself, not a copy, then asks the grid to redraw with
            // the new count.
            this.list = list;
            notifyDataSetChanged();
        }


        class ViewHolder {
            ImageView itemImg;
        }
    }
}
