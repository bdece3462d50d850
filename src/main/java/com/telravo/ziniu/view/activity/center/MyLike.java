/*
 * Shows a favourites screen with three tabs, each backed by a fragment created only when it is
 * first shown. All three fragments share the one container fl_like_context. openFragment and
 * onClick follow the same steps: open a transaction into likeft, call setSelected to clear every
 * tab and hide every fragment, let the chosen Show method add or show its fragment, then commit.
 * The Show methods only queue changes on likeft, so they must run between beginTransaction and
 * commit. The first tab is opened at start.
 */
package com.telravo.ziniu.view.activity.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravo.ziniu.R;

public class MyLike  extends FragmentActivity implements View.OnClickListener {
    /**
     * Holds the transaction that setSelected and the Show methods add to. It is replaced on every
     * tab switch.
     */
    public FragmentTransaction likeft;
    //声明控件
    private RelativeLayout ll_menu_works,ll_menu_deigner,ll_menu_knowle;
    private FrameLayout fl_like_works,fl_like_designer,fl_like_know;
    private TextView tv_like_works,tv_like_degisgner,tv_like_knows;
    //管理者
    private FragmentManager likefm = getSupportFragmentManager();
    //三个fragment对象
    private  Fragment fm_works,fm_deigner,fm_knowle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        //可以改标题
        TextView ll_title = (TextView)findViewById(R.id.ll_title);
        ll_title.setText("收藏");
        Likeinit();
        openFragment(1);
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * The header button and goBack both just finish the activity. Each tab row sends its clicks to
     * this activity's onClick.
     */
    private void Likeinit() {

        Button mHeaderContent;
        mHeaderContent = (Button) findViewById(R.id.btn_index);
        mHeaderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_menu_works = (RelativeLayout) findViewById(R.id.ll_like_works);
        ll_menu_deigner = (RelativeLayout) findViewById(R.id.ll_like_designr);
        ll_menu_knowle = (RelativeLayout) findViewById(R.id.ll_like_know);
//  帧布局
        fl_like_works = (FrameLayout) findViewById(R.id.fl_like_works);
        fl_like_designer = (FrameLayout) findViewById(R.id.fl_like_designer);
        fl_like_know = (FrameLayout) findViewById(R.id.fl_like_knowle);

        tv_like_works = (TextView) findViewById(R.id.tv_like_works);
        tv_like_degisgner = (TextView) findViewById(R.id.tv_like_designer);
        tv_like_knows = (TextView) findViewById(R.id.tv_like_knowle);

        ll_menu_works.setOnClickListener(this);
        ll_menu_deigner.setOnClickListener(this);
        ll_menu_knowle.setOnClickListener(this);
    }

    /**
     * Only 1 to 3 pick a tab. Any other value commits just the hides, so no tab is selected and no
     * frame is visible.
     */
    public void openFragment(int count) {
        likeft = likefm.beginTransaction();
        setSelected(); //设置所有状态未点击
        switch (count) {
            case 1:

                Showworks();
                tv_like_works.setSelected(true);
                fl_like_works.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_like_degisgner.setSelected(true);
                fl_like_designer.setVisibility(View.VISIBLE);
                Showlikedes();

                break;
            case 3:
                tv_like_knows.setSelected(true);
                fl_like_know.setVisibility(View.VISIBLE);
                Showlikeknowle();
                break;
        }
        likeft.commit();
    }

    /**
     * Clears the selection and visibility of all three tabs and hides every fragment already
     * added, all in the open transaction. The chosen tab then turns only itself back on.
     */
    private void setSelected() {
        //NAvigiation界面颜色
        tv_like_works.setSelected(false);
        tv_like_degisgner.setSelected(false);
        tv_like_knows.setSelected(false);
//        帧布局隐藏
        fl_like_works.setVisibility(View.GONE);
        fl_like_designer.setVisibility(View.GONE);
        fl_like_know.setVisibility(View.GONE);

//        隐藏已添加的fragment
        if (fm_works!=null){
            likeft.hide(fm_works);
        }
        if (fm_deigner!=null){
            likeft.hide(fm_deigner);
        }
        if (fm_knowle!=null){
            likeft.hide(fm_knowle);
        }

    }

    /**
     * Does the same as openFragment but picks the tab by the id of the clicked row.
     */
    @Override
    public void onClick(View v) {
        likeft = likefm.beginTransaction();
        setSelected(); //设置所有状态未点击

        switch (v.getId()) {
            case R.id.ll_like_works:
                Showworks();
                tv_like_works.setSelected(true);
                fl_like_works.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_like_designr:
                tv_like_degisgner.setSelected(true);
                fl_like_designer.setVisibility(View.VISIBLE);
                Showlikedes();
                break;
            case R.id.ll_like_know:
                tv_like_knows.setSelected(true);
                fl_like_know.setVisibility(View.VISIBLE);
                Showlikeknowle();
                break;
        }
        likeft.commit();
    }

    //展示我的收藏
    private void Showworks(){

        if (fm_works==null){
            fm_works = new LikeWorkFragment();
            likeft.add(R.id.fl_like_context, fm_works);
        }else{
            likeft.show(fm_works);
        }
    }

    /**
     * Same add-once-then-show pattern for the designer tab.
     */
    private void Showlikedes(){
        if (fm_deigner==null){
            fm_deigner=new LikeDesignerFragment();
            likeft.add(R.id.fl_like_context, fm_deigner);
        }else{
            likeft.show(fm_deigner);
        }
    }
    /**
     * Same add-once-then-show pattern for the knowledge tab.
     */
    private void Showlikeknowle(){

        if (fm_knowle==null){
            fm_knowle=new LikeknowledgeFragment();
            likeft.add(R.id.fl_like_context,fm_knowle);

        }else{
            likeft.show(fm_knowle);
        }
    }
}
