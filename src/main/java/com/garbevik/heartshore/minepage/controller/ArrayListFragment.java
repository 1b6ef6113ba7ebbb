/*
 * Shows one exam question as a pager page, in one of two modes chosen by the static flag
 * ModelTestingActivity.isTesting. A factory method puts the question index and a Parcelable
 * question bean into the arguments. onCreate reads them back, and onCreateView binds the views and
 * then calls either lazyDataLoad or setRecordDataToView. In answering mode, each option click
 * writes a five-slot Boolean list into the shared static ModelTestingActivity.listAnswerAll at
 * this page's index, and the page reads that list again to restore earlier picks. In record mode,
 * the user's past choices are marked right or wrong, and the correct answer and explanation are
 * shown.
 */
package com.garbevik.heartshore.minepage.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.model.ModleTestQuestionListBean;
import com.garbevik.heartshore.minepage.model.TestRecordDetailBean;

import java.util.ArrayList;

public class ArrayListFragment extends Fragment{
    /**
     * The question shown in answering mode. onCreate assigns it only when isTesting is true;
     * otherwise it assigns listTestRecord, so in each mode only one of the two beans is filled.
     */
    private ModleTestQuestionListBean.DataBean.EqmListBean listTestiing;
    private TestRecordDetailBean.DataBean.ExamRecordsBean listTestRecord;
    private boolean isVisible;
    private boolean isPrepared;
    /**
     * The type badge placed in front of the title. It is picked from qtype on each fill.
     */
    private Drawable drawable;
    private TextView tv_question_title;
    private TextView tv_answer_true;
    private TextView tv_answer_detail;
    private TextView tv_answer1;
    private TextView tv_answer2;
    private TextView tv_answer3;
    private TextView tv_answer4;
    private TextView tv_answer5;
    private LinearLayout ll_answer1;
    private LinearLayout ll_answer2;
    private LinearLayout ll_answer3;
    private LinearLayout ll_answer4;
    private LinearLayout ll_answer5;
    private ImageView iv_answer1;
    private ImageView iv_answer2;
    private ImageView iv_answer3;
    private ImageView iv_answer4;
    private ImageView iv_answer5;
    /**
     * Holds five flags for options A to E in slots 0 to 4. Click handlers replace it with a fresh
     * list and store that list at listAnswerAll[position].
     */
    private ArrayList<Boolean> listAnswerOne;
    /**
     * The index of this question in the pager and in ModelTestingActivity.listAnswerAll, taken
     * from the "num" argument.
     */
    private int position;
    /**
     * These flags track which of options A to E are currently selected on screen. lazyDataLoad
     * seeds them from the stored answers, and the multi-choice handlers use them to decide whether
     * a click selects or clears.
     */
    private boolean aIsPress = false;
    private boolean bIsPress = false;
    private boolean cIsPress = false;
    private boolean dIsPress = false;
    private boolean eIsPress = false;
    private TextView tv_item_vp;
    private boolean isTesting;
    private LinearLayout ll_testanswer;
    private ArrayList<Integer> numList;


    /**
     * Builds a page for answering mode. The "EqmListTestingBean" key is read by onCreate only
     * while ModelTestingActivity.isTesting is true, so the caller must use this overload in that
     * mode.
     */
    public static ArrayListFragment newInstance(int num, ModleTestQuestionListBean.DataBean.EqmListBean listTestiing) {
        ArrayListFragment fragment = new ArrayListFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putParcelable("EqmListTestingBean",listTestiing);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds a page for record mode. The "EqmListTestRecordBean" key is read by onCreate only
     * while ModelTestingActivity.isTesting is false.
     */
    public static ArrayListFragment newInstance(int num, TestRecordDetailBean.DataBean.ExamRecordsBean listRecord) {
        ArrayListFragment fragment = new ArrayListFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putParcelable("EqmListTestRecordBean",listRecord);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets all five option icons back to the unselected drawable. Single-choice clicks call this
     * before marking the chosen option, so at most one icon shows as selected.
     */
    private void setAnswerViewNull(){
        iv_answer1.setImageResource(R.drawable.testnull);
        iv_answer2.setImageResource(R.drawable.testnull);
        iv_answer3.setImageResource(R.drawable.testnull);
        iv_answer4.setImageResource(R.drawable.testnull);
        iv_answer5.setImageResource(R.drawable.testnull);
    }
    /**
     * Replaces this question's stored answer with five false flags; the loop runs for i = 1 to 5.
     * The calling click handler then sets one slot of the same new list to true.
     */
    private void setAnswerDataNull(){
        listAnswerOne = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            listAnswerOne.add(false);
        }
        ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
    }
    /**
     * Copies the five stored flags for this position into a new listAnswerOne, so a multi-choice
     * toggle keeps the other options' state. Unlike setAnswerDataNull, it does not store the copy
     * itself; the caller writes it back after flipping one slot. The stored list at position must
     * hold at least five entries.
     */
    private void setMoreAnswerDataNull(){
        listAnswerOne = new ArrayList<>();
        if(ModelTestingActivity.listAnswerAll.get(position).get(0)){
            listAnswerOne.add(true);
        }else{
            listAnswerOne.add(false);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(1)){
            listAnswerOne.add(true);
        }else{
            listAnswerOne.add(false);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(2)){
            listAnswerOne.add(true);
        }else{
            listAnswerOne.add(false);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(3)){
            listAnswerOne.add(true);
        }else{
            listAnswerOne.add(false);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(4)){
            listAnswerOne.add(true);
        }else{
            listAnswerOne.add(false);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the current visibility hint in isVisible each time the pager changes it.
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    /**
     * 测试数据
     */
    private void lazyDataLoad() {
        // Fills the page for answering mode. The correct-answer and explanation panel is hidden
        // while answering.
        ll_testanswer.setVisibility(View.GONE);
        // Turns the comma-separated option numbers into letters, so "1,3" becomes "AC". Tokens
        // other than 1 to 5 are skipped, and an empty or null answer gives empty text.
        StringBuffer sb = new StringBuffer("");
        if(!TextUtils.isEmpty(listTestiing.answer)){
            String[] ss = listTestiing.answer.split(",");
            for (int i = 0; i < ss.length; i++) {
                if ("1".equals(ss[i])) {
                    sb.append("A");
                } else if ("2".equals(ss[i])) {
                    sb.append("B");
                }else if ("3".equals(ss[i])) {
                    sb.append("C");
                }else if ("4".equals(ss[i])) {
                    sb.append("D");
                }else if ("5".equals(ss[i])) {
                    sb.append("E");
                }
            }
        }
        // This text sits inside the hidden panel, so it does not show in this mode.
        tv_answer_true.setText("正确答案：" + sb.toString());
        // The three placeholder characters "abc" are covered by the ImageSpan at span 0 to 3, and
        // the space separates the badge from the title. For a title "Q", the text is "abc Q" and
        // only "abc" is replaced by the badge.
        SpannableString msp = new SpannableString("abc "+listTestiing.title);
        // qtype values 0, 1 and 2 each pick a different badge. For any other value, drawable keeps
        // whatever an earlier fill assigned.
        if (listTestiing.qtype==1) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testoneselect);
        } else if (listTestiing.qtype==0) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testboolselect);
        } else if (listTestiing.qtype==2) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testmoreselect);
        }
        // ImageSpan draws using the drawable's bounds, so the bounds are set to its intrinsic size
        // before the span is attached.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        msp.setSpan(new ImageSpan(drawable), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_question_title.setText(msp);
        tv_question_title.setMovementMethod(LinkMovementMethod.getInstance());
        // The first two option texts are set only when the list has at least two entries.
        if(listTestiing.examOptionList.size()>1){
            tv_answer1.setText(listTestiing.examOptionList.get(0).content);
            tv_answer2.setText(listTestiing.examOptionList.get(1).content);
        }
        // Rows beyond the option count are hidden. For example, with three options rows 4 and 5
        // are gone and row 3 gets text. Counts other than 2 to 5 leave the rows as inflated.
        if(listTestiing.examOptionList.size()==2){
            ll_answer3.setVisibility(View.GONE);
            ll_answer4.setVisibility(View.GONE);
            ll_answer5.setVisibility(View.GONE);
        }else if(listTestiing.examOptionList.size()==3){
            ll_answer4.setVisibility(View.GONE);
            ll_answer5.setVisibility(View.GONE);
            tv_answer3.setText(listTestiing.examOptionList.get(2).content);
        }else if(listTestiing.examOptionList.size()==4){
            ll_answer5.setVisibility(View.GONE);
            tv_answer3.setText(listTestiing.examOptionList.get(2).content);
            tv_answer4.setText(listTestiing.examOptionList.get(3).content);
        }else if(listTestiing.examOptionList.size()==5){
            ll_answer5.setVisibility(View.VISIBLE);
            tv_answer3.setText(listTestiing.examOptionList.get(2).content);
            tv_answer4.setText(listTestiing.examOptionList.get(3).content);
            tv_answer5.setText(listTestiing.examOptionList.get(4).content);
        }
        // Restores earlier picks from the shared list, so swiping back to this page shows the same
        // selection and the press flags match it before any click.
        if(ModelTestingActivity.listAnswerAll.get(position).get(0)){
            iv_answer1.setImageResource(R.drawable.testselect);
            aIsPress = true;
        }else{
            iv_answer1.setImageResource(R.drawable.testnull);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(1)){
            iv_answer2.setImageResource(R.drawable.testselect);
            bIsPress = true;
        }else{
            iv_answer2.setImageResource(R.drawable.testnull);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(2)){
            iv_answer3.setImageResource(R.drawable.testselect);
            cIsPress = true;
        }else{
            iv_answer3.setImageResource(R.drawable.testnull);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(3)){
            iv_answer4.setImageResource(R.drawable.testselect);
            dIsPress = true;
        }else{
            iv_answer4.setImageResource(R.drawable.testnull);
        }
        if(ModelTestingActivity.listAnswerAll.get(position).get(4)){
            iv_answer5.setImageResource(R.drawable.testselect);
            eIsPress = true;
        }else{
            iv_answer5.setImageResource(R.drawable.testnull);
        }
        // qtype 1 and 0 behave as single choice, where each click clears every option and selects
        // only the clicked one.
        if(listTestiing.qtype==1||listTestiing.qtype==0){
            ll_answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Icons and stored data are cleared first. setAnswerDataNull creates a new
                    // listAnswerOne, and the next lines mark one slot in that list.
                    setAnswerViewNull();
                    setAnswerDataNull();
                    iv_answer1.setImageResource(R.drawable.testselect);
                    listAnswerOne.set(0,true);
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = true;
                    bIsPress = false;
                    cIsPress = false;
                    dIsPress = false;
                    eIsPress = false;
                }
            });
            ll_answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswerViewNull();
                    setAnswerDataNull();
                    iv_answer2.setImageResource(R.drawable.testselect);
                    listAnswerOne.set(1,true);
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = false;
                    bIsPress = true;
                    cIsPress = false;
                    dIsPress = false;
                    eIsPress = false;
                }
            });
            ll_answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswerViewNull();
                    setAnswerDataNull();
                    iv_answer3.setImageResource(R.drawable.testselect);
                    listAnswerOne.set(2,true);
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = false;
                    bIsPress = false;
                    cIsPress = true;
                    dIsPress = false;
                    eIsPress = false;
                }
            });
            ll_answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswerViewNull();
                    setAnswerDataNull();
                    iv_answer4.setImageResource(R.drawable.testselect);
                    listAnswerOne.set(3,true);
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = false;
                    bIsPress = false;
                    cIsPress = false;
                    dIsPress = true;
                    eIsPress = false;
                }
            });
            ll_answer5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAnswerViewNull();
                    setAnswerDataNull();
                    iv_answer5.setImageResource(R.drawable.testselect);
                    listAnswerOne.set(4,true);
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = false;
                    bIsPress = false;
                    cIsPress = false;
                    dIsPress = false;
                    eIsPress = true;
                }
            });
        }else if(listTestiing.qtype==2){
            // qtype 2 behaves as multiple choice, where each click toggles one option and keeps
            // the others. For example, if the stored flags are [true, false, false, false, false],
            // clicking B stores [true, true, false, false, false].
            ll_answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreAnswerDataNull();
                    // The press flag, not the stored list, decides whether this click selects or
                    // clears. The flip at the end of the handler keeps the two in step.
                    if(aIsPress){
                        iv_answer1.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(0,false);
                    }else{
                        iv_answer1.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(0,true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    aIsPress = !aIsPress;
                }
            });
            ll_answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreAnswerDataNull();
                    if(bIsPress){
                        iv_answer2.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(1,false);
                    }else{
                        iv_answer2.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(1,true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    bIsPress = !bIsPress;
                }
            });
            ll_answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreAnswerDataNull();
                    if(cIsPress){
                        iv_answer3.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(2,false);
                    }else{
                        iv_answer3.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(2,true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    cIsPress = !cIsPress;
                }
            });
            ll_answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreAnswerDataNull();
                    if(dIsPress){
                        iv_answer4.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(3,false);
                    }else{
                        iv_answer4.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(3,true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    dIsPress = !dIsPress;
                }
            });
            ll_answer5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMoreAnswerDataNull();
                    if(eIsPress){
                        iv_answer5.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(4,false);
                    }else{
                        iv_answer5.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(4,true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position,listAnswerOne);
                    eIsPress = !eIsPress;
                }
            });
        }
    }

    /**
     * 测试记录数据显示
     */
    private void setRecordDataToView(){
        // Fills the page for record mode and shows the panel with the correct answer and
        // explanation.
        ll_testanswer.setVisibility(View.VISIBLE);

        // The badge is built the same way as in lazyDataLoad: "abc " is prefixed and its first
        // three characters are covered by the qtype badge.
        SpannableString msp = new SpannableString("abc "+listTestRecord.title);
        if (listTestRecord.qtype==1) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testoneselect);
        } else if (listTestRecord.qtype==0) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testboolselect);
        } else if (listTestRecord.qtype==2) {
            drawable = getActivity().getResources().getDrawable(R.drawable.testmoreselect);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        msp.setSpan(new ImageSpan(drawable), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_question_title.setText(msp);
        tv_question_title.setMovementMethod(LinkMovementMethod.getInstance());
        // Option rows are filled and hidden by count exactly as in answering mode.
        if(listTestRecord.examOptionList.size()>1){
            tv_answer1.setText(listTestRecord.examOptionList.get(0).content);
            tv_answer2.setText(listTestRecord.examOptionList.get(1).content);
        }
        if(listTestRecord.examOptionList.size()==2){
            ll_answer3.setVisibility(View.GONE);
            ll_answer4.setVisibility(View.GONE);
            ll_answer5.setVisibility(View.GONE);
        }else if(listTestRecord.examOptionList.size()==3){
            ll_answer4.setVisibility(View.GONE);
            ll_answer5.setVisibility(View.GONE);
            tv_answer3.setText(listTestRecord.examOptionList.get(2).content);
        }else if(listTestRecord.examOptionList.size()==4){
            ll_answer5.setVisibility(View.GONE);
            tv_answer3.setText(listTestRecord.examOptionList.get(2).content);
            tv_answer4.setText(listTestRecord.examOptionList.get(3).content);
        }else if(listTestRecord.examOptionList.size()==5){
            ll_answer5.setVisibility(View.VISIBLE);
            tv_answer3.setText(listTestRecord.examOptionList.get(2).content);
            tv_answer4.setText(listTestRecord.examOptionList.get(3).content);
            tv_answer5.setText(listTestRecord.examOptionList.get(4).content);
        }
        // Converts the stored option numbers to letters, for example "2,5" becomes "BE".
        StringBuffer sb = new StringBuffer("");
        if(!TextUtils.isEmpty(listTestRecord.answer)){
            String[] ss = listTestRecord.answer.split(",");
            for (int i = 0; i < ss.length; i++) {
                if ("1".equals(ss[i])) {
                    sb.append("A");
                } else if ("2".equals(ss[i])) {
                    sb.append("B");
                }else if ("3".equals(ss[i])) {
                    sb.append("C");
                }else if ("4".equals(ss[i])) {
                    sb.append("D");
                }else if ("5".equals(ss[i])) {
                    sb.append("E");
                }
            }
        }
        // When isCorrect is 1, each option the user chose gets the correct icon. When it is 0,
        // each chosen option gets the wrong icon. For example, userAnswer "2,4" with isCorrect 0
        // marks B and D as wrong. A value of -1 or any other value leaves the icons as inflated.
        if(listTestRecord.isCorrect==1){//正确
            if(!TextUtils.isEmpty(listTestRecord.userAnswer)){
                String[] tt = listTestRecord.userAnswer.split(",");
                for (int i = 0; i < tt.length; i++) {
                    if ("1".equals(tt[i])) {
                        iv_answer1.setImageResource(R.drawable.testtrue);
                    } else if ("2".equals(tt[i])) {
                        iv_answer2.setImageResource(R.drawable.testtrue);
                    }else if ("3".equals(tt[i])) {
                        iv_answer3.setImageResource(R.drawable.testtrue);
                    }else if ("4".equals(tt[i])) {
                        iv_answer4.setImageResource(R.drawable.testtrue);
                    }else if ("5".equals(tt[i])) {
                        iv_answer5.setImageResource(R.drawable.testtrue);
                    }
                }
            }
        }else if(listTestRecord.isCorrect==0){//错误
            if(!TextUtils.isEmpty(listTestRecord.userAnswer)){
                String[] tt = listTestRecord.userAnswer.split(",");
                for (int i = 0; i < tt.length; i++) {
                    if ("1".equals(tt[i])) {
                        iv_answer1.setImageResource(R.drawable.testwrong);
                    } else if ("2".equals(tt[i])) {
                        iv_answer2.setImageResource(R.drawable.testwrong);
                    }else if ("3".equals(tt[i])) {
                        iv_answer3.setImageResource(R.drawable.testwrong);
                    }else if ("4".equals(tt[i])) {
                        iv_answer4.setImageResource(R.drawable.testwrong);
                    }else if ("5".equals(tt[i])) {
                        iv_answer5.setImageResource(R.drawable.testwrong);
                    }
                }
            }
        }else if(listTestRecord.isCorrect==-1){//未答
        }
        tv_answer_true.setText("正确答案："+sb.toString());
        // answerDesc is shown as is; a null value simply clears the text view.
        tv_answer_detail.setText(listTestRecord.answerDesc);//解析
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once for the fragment, so the index is fixed even when the page is swiped
        // away and back. It defaults to 0 when there are no arguments.
        position = getArguments() != null ? getArguments().getInt("num") : 0;//多次切换都是拿一开始的数据
        // The mode is read from the static flag at creation time. It must match the factory
        // overload used, or the bean read here is absent.
        if(!ModelTestingActivity.isTesting){
            listTestRecord = getArguments().getParcelable("EqmListTestRecordBean");
        }else{
            listTestiing = getArguments().getParcelable("EqmListTestingBean");
        }
        // Starts with five false flags. Any click replaces this list before it is stored.
        listAnswerOne = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            listAnswerOne.add(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the pager adds it to its container.
        View view = inflater.inflate(R.layout.item_viewpager_test, container, false);

        tv_item_vp = (TextView)view.findViewById(R.id.tv_item_vp);
        ll_testanswer = (LinearLayout)view.findViewById(R.id.ll_testanswer);

        tv_question_title = (TextView)view.findViewById(R.id.tv_question_title);
        tv_answer_true = (TextView)view.findViewById(R.id.tv_answer_true);
        tv_answer_detail = (TextView)view.findViewById(R.id.tv_answer_detail);

        tv_answer1 = (TextView)view.findViewById(R.id.tv_answer1);
        tv_answer2 = (TextView)view.findViewById(R.id.tv_answer2);
        tv_answer3 = (TextView)view.findViewById(R.id.tv_answer3);
        tv_answer4 = (TextView)view.findViewById(R.id.tv_answer4);
        tv_answer5 = (TextView)view.findViewById(R.id.tv_answer5);

        ll_answer1 = (LinearLayout)view.findViewById(R.id.ll_answer1);
        ll_answer2 = (LinearLayout)view.findViewById(R.id.ll_answer2);
        ll_answer3 = (LinearLayout)view.findViewById(R.id.ll_answer3);
        ll_answer4 = (LinearLayout)view.findViewById(R.id.ll_answer4);
        ll_answer5 = (LinearLayout)view.findViewById(R.id.ll_answer5);

        iv_answer1 = (ImageView)view.findViewById(R.id.iv_answer1);
        iv_answer2 = (ImageView)view.findViewById(R.id.iv_answer2);
        iv_answer3 = (ImageView)view.findViewById(R.id.iv_answer3);
        iv_answer4 = (ImageView)view.findViewById(R.id.iv_answer4);
        iv_answer5 = (ImageView)view.findViewById(R.id.iv_answer5);
        // The view is filled again each time it is created, so listeners and restored selections
        // are rebuilt from the shared answer list on every recreation.
        if(ModelTestingActivity.isTesting){
            lazyDataLoad();
        }else{
            setRecordDataToView();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the superclass behaviour runs here; all setup happens in onCreate and onCreateView.
        super.onActivityCreated(savedInstanceState);

    }

}
