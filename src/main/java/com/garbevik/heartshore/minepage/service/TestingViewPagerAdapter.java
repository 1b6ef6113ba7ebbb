/*
 * Builds the answer pages of a mock exam in a ViewPager. Each page shows a number from numList,
 * option rows with selected or empty icons, and a fixed question text decorated with two image
 * spans. Answers live in the static ModelTestingActivity.listAnswerAll, one list of five booleans
 * per page: instantiateItem paints the icons from it and the click listeners write it back. Pages
 * before 20 behave as single choice and pages 20 to 49 as multiple choice. The option flags and
 * listAnswerOne are adapter fields shared by every page, so each tap first calls loadPageState to
 * reload them for its own page.
 */
package com.garbevik.heartshore.minepage.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.controller.ModelTestingActivity;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.ArrayList;

/**
 * 模拟考试的viewpager（答题用）
 *
 *
 */
public class TestingViewPagerAdapter extends PagerAdapter {
    /**
     * Used to inflate pages, load drawables and show toasts.
     */
    private Context context;
    private ArrayList<ArrayList<Boolean>> listAnswerAll2;
    /**
     * Flags a to e mirror whether options one to five are selected. All pages share them, so
     * outside a tap they describe whichever page was built or tapped last.
     */
    private boolean aIsPress = false;
    private boolean bIsPress = false;
    private boolean cIsPress = false;
    private boolean dIsPress = false;
    private boolean eIsPress = false;
    /**
     * One entry per page: the size is the page count, and each entry is the number shown on that
     * page. listAnswerAll needs at least as many entries, each with five flags, or the lookups in
     * instantiateItem throw.
     */
    private ArrayList<Integer> numList;

    public TestingViewPagerAdapter(Context context, ArrayList<ArrayList<Boolean>> listAnswerAll, ArrayList<Integer> numList) {
        this.context = context;
        this.listAnswerAll2 = listAnswerAll;
        this.numList = numList;
    }

    @Override
    public int getCount() {
        return numList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the answers stay in listAnswerAll, so a page rebuilt later
        // shows its earlier choices again.
        container.removeView((View) object);
    }

    /**
     * Holds the five option flags of the current page. It is replaced on every page build and on
     * every tap.
     */
    private ArrayList listAnswerOne;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container at the end of this
        // method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager_test, container, false);
        TextView tv_item_vp = (TextView) view.findViewById(R.id.tv_item_vp);
        TextView tv = (TextView) view.findViewById(R.id.tv_question_title);

        LinearLayout ll_answer1 = (LinearLayout) view.findViewById(R.id.ll_answer1);
        LinearLayout ll_answer2 = (LinearLayout) view.findViewById(R.id.ll_answer2);
        LinearLayout ll_answer3 = (LinearLayout) view.findViewById(R.id.ll_answer3);
        LinearLayout ll_answer4 = (LinearLayout) view.findViewById(R.id.ll_answer4);
        LinearLayout ll_answer5 = (LinearLayout) view.findViewById(R.id.ll_answer5);

        final ImageView iv_answer1 = (ImageView) view.findViewById(R.id.iv_answer1);
        final ImageView iv_answer2 = (ImageView) view.findViewById(R.id.iv_answer2);
        final ImageView iv_answer3 = (ImageView) view.findViewById(R.id.iv_answer3);
        final ImageView iv_answer4 = (ImageView) view.findViewById(R.id.iv_answer4);
        final ImageView iv_answer5 = (ImageView) view.findViewById(R.id.iv_answer5);

        // Logs every stored answer each time a page is built; this changes no state.
        for (int i = 0; i < ModelTestingActivity.listAnswerAll.size(); i++) {
            Log.i("123", "" + i + "===" + ModelTestingActivity.listAnswerAll.get(i).toString());
        }
        aIsPress = false;
        bIsPress = false;
        cIsPress = false;
        dIsPress = false;
        // Starts listAnswerOne as five false values, since the loop runs for i = 1 to 5.
        listAnswerOne = new ArrayList();

        for (int i = 1; i < 6; i++) {
            listAnswerOne.add(false);
        }
        // Each stored flag picks the icon and raises the matching shared flag. For example, a
        // stored [false,true,false,false,false] shows option two selected and sets bIsPress.
        if (ModelTestingActivity.listAnswerAll.get(position).get(0)) {
            iv_answer1.setImageResource(R.drawable.testselect);
            aIsPress=true;
        } else {
            iv_answer1.setImageResource(R.drawable.testnull);
        }

        if (ModelTestingActivity.listAnswerAll.get(position).get(1)) {
            iv_answer2.setImageResource(R.drawable.testselect);
            bIsPress=true;
        } else {
            iv_answer2.setImageResource(R.drawable.testnull);
        }

        if (ModelTestingActivity.listAnswerAll.get(position).get(2)) {
            iv_answer3.setImageResource(R.drawable.testselect);
            cIsPress=true;
        } else {
            iv_answer3.setImageResource(R.drawable.testnull);
        }

        if (ModelTestingActivity.listAnswerAll.get(position).get(3)) {
            iv_answer4.setImageResource(R.drawable.testselect);
            dIsPress=true;
        } else {
            iv_answer4.setImageResource(R.drawable.testnull);
        }

        if (ModelTestingActivity.listAnswerAll.get(position).get(4)) {
            iv_answer5.setImageResource(R.drawable.testselect);
            eIsPress=true;
        } else {
            iv_answer5.setImageResource(R.drawable.testnull);
        }

        // Pages 0 to 19 get single-choice listeners and pages 20 to 49 get multiple-choice ones.
        // From page 50 on, no option listeners are attached, so those pages only display their
        // stored state.
        if (position < 20) {
            //单选
            ll_answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the flags from this page's stored answer first, because the shared
                    // flags may belong to another page the ViewPager built since.
                    loadPageState(position);
                    ToastUtils.showOneToast("A 被点击了 " + aIsPress, context);
                    //注意aIsPress是指。点击前状态
                    setAnswerAllNull(iv_answer1, iv_answer2, iv_answer3, iv_answer4, iv_answer5);
                    // setSaveAnswer stores a fresh all-false list, and that list is also
                    // listAnswerOne, so any earlier choice is dropped. If A was already selected,
                    // the answer stays all false; otherwise index 0 is set. Example: with B
                    // stored, tapping A gives [true,false,false,false,false], and tapping A again
                    // gives all false.
                    setSaveAnswer(position);
                    if (aIsPress) {
                        aIsPress=false;
                        iv_answer1.setImageResource(R.drawable.testnull);
                    } else {
                        iv_answer1.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(0, true);
                        ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                        aIsPress = true;
                        bIsPress = false;
                        cIsPress = false;
                        dIsPress = false;
                    }
                }
            });

            // Options B to D repeat the A logic, each with its own index and flag.
            ll_answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("B 被点击了 " + bIsPress, context);
                    setAnswerAllNull(iv_answer1, iv_answer2, iv_answer3, iv_answer4, iv_answer5);
                    setSaveAnswer(position);
                    if (bIsPress) {
                        bIsPress=false;
                        iv_answer2.setImageResource(R.drawable.testnull);
                    } else {
                        iv_answer2.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(1, true);
                        ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                        aIsPress = false;
                        bIsPress = true;
                        cIsPress = false;
                        dIsPress = false;
                    }
                }
            });
            ll_answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("C 被点击了 " + cIsPress, context);
                    setAnswerAllNull(iv_answer1, iv_answer2, iv_answer3, iv_answer4, iv_answer5);
                    setSaveAnswer(position);
                    if (cIsPress) {
                        cIsPress=false;
                        iv_answer3.setImageResource(R.drawable.testnull);
                    } else {
                        iv_answer3.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(2, true);
                        ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                        aIsPress = false;
                        bIsPress = false;
                        cIsPress = true;
                        dIsPress = false;
                    }
                }
            });
            ll_answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("D 被点击了 " + dIsPress, context);
                    setAnswerAllNull(iv_answer1, iv_answer2, iv_answer3, iv_answer4, iv_answer5);
                    setSaveAnswer(position);
                    if (dIsPress) {
                        dIsPress=false;
                        iv_answer4.setImageResource(R.drawable.testnull);
                    } else {
                        iv_answer4.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(3, true);
                        ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                        aIsPress = false;
                        bIsPress = false;
                        cIsPress = false;
                        dIsPress = true;
                    }
                }
            });
        } else if (position < 50) {
            //多选
            ll_answer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here no reset happens: the copy from loadPageState is edited, so the other
                    // selections on this page are kept.
                    loadPageState(position);
                    ToastUtils.showOneToast("A 被点击了 " + aIsPress, context);
                    // In multiple choice listAnswerOne starts from the stored answer, so choices add up.
                    // Tapping A and then C stores [true,false,true,false,false].
                    if (aIsPress) {
                        iv_answer1.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(0, false);
                    } else {
                        iv_answer1.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(0, true);
                    }
                    // Storing the copy replaces the page's list in listAnswerAll; without this
                    // set, the toggle would be lost with the copy.
                    ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                    // Flips the flag so it matches the icon just set.
                    aIsPress = aIsPress ? false : true;
                }
            });
            // B to D follow the same toggle, using indexes 1 to 3.
            ll_answer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("B 被点击了 " + bIsPress, context);

                    if (bIsPress) {
                        iv_answer2.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(1, false);
                    } else {
                        iv_answer2.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(1, true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                    bIsPress = bIsPress ? false : true;
                }
            });
            ll_answer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("C 被点击了 " + cIsPress, context);

                    if (cIsPress) {
                        iv_answer3.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(2, false);
                    } else {
                        iv_answer3.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(2, true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                    cIsPress = cIsPress ? false : true;
                }
            });
            ll_answer4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageState(position);
                    ToastUtils.showOneToast("D 被点击了 " + dIsPress, context);

                    if (dIsPress) {
                        iv_answer4.setImageResource(R.drawable.testnull);
                        listAnswerOne.set(3, false);
                    } else {
                        iv_answer4.setImageResource(R.drawable.testselect);
                        listAnswerOne.set(3, true);
                    }
                    ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
                    dIsPress = dIsPress ? false : true;
                }
            });
        }
        // Labels the page with its numList entry; the question text below is the same on every
        // page.
        tv_item_vp.setText("" + String.valueOf(numList.get(position)));
        SpannableString msp = new SpannableString("abc  单选 党的十八大报告强调，更加注重发挥法治在国家治理和社会管理中的重要作用，维护国家法制（  ），保证人民依法享有广泛权利和自由。");
        /**
         * 设置文字
         */
        Drawable drawable = context.getResources().getDrawable(R.drawable.testoneselect);
        // An ImageSpan drawable needs bounds set before it is drawn; here it keeps its own width
        // and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The image is drawn in place of characters 0 to 2, so those characters are not shown as
        // text.
        msp.setSpan(imageSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable bg = context.getResources().getDrawable(R.drawable.blueline);
        // Overrides draw so the background drawable is stretched to fit the span's text, with the
        // text then painted over it.
        ImageSpan span = new ImageSpan(bg) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                Typeface typeface = Typeface.create("normal", Typeface.BOLD);
                paint.setTypeface(typeface);
                int  fontSize = 30;
                paint.setTextSize(fontSize);
                // Width is measured after switching to bold at size 30. For example, text
                // measuring 60 px gives drawable bounds 0,0,60,30.
                int width = Math.round(paint.measureText(text, start, end));
                getDrawable().setBounds(0, 0, width, fontSize);
                // super.draw paints the resized drawable as the background. The text is then drawn
                // on top in blue at size 20, 10 px to the right, on baseline y.
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                paint.setColor(Color.parseColor("#53C0FF"));
                paint.setTextSize(10*2);
                canvas.drawText(text.subSequence(start, end).toString(), x + 10, y, paint);
            }
        };
        // Indexes 5 to 7 cover the two characters after the two spaces, and this span draws them
        // with its background and its own text.
        msp.setSpan(span, 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(msp);
        // LinkMovementMethod lets the TextView pass taps on its text to any clickable spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The page must be added to the container here, and the same view returned as the key that
        // isViewFromObject and destroyItem compare against.
        container.addView(view);
        return view;

    }

    /**
     * Sets all five icons to the empty image; single-choice taps call this before marking one
     * option.
     */
    private void setAnswerAllNull(ImageView iv_answer1, ImageView iv_answer2, ImageView iv_answer3, ImageView iv_answer4, ImageView iv_answer5) {
        iv_answer1.setImageResource(R.drawable.testnull);
        iv_answer2.setImageResource(R.drawable.testnull);
        iv_answer3.setImageResource(R.drawable.testnull);
        iv_answer4.setImageResource(R.drawable.testnull);
        iv_answer5.setImageResource(R.drawable.testnull);
    }

    /**
     * Replaces the page's stored answer with a new five-false list and keeps that same list in
     * listAnswerOne. Later listAnswerOne.set calls therefore write straight into listAnswerAll.
     */
    private void setSaveAnswer(int position) {
        listAnswerOne = new ArrayList();
        for (int i = 1; i < 6; i++) {
            listAnswerOne.add(false);
        }
        ModelTestingActivity.listAnswerAll.set(position, listAnswerOne);
    }

    /**
     * Loads the option flags and a copy of the stored answer of this position.
     */
    private void loadPageState(int position) {
        // The copy keeps edits local until a listener stores it back. Each get needs five entries
        // and unboxes to a boolean, so a list shorter than five or holding null throws.
        listAnswerOne = new ArrayList(ModelTestingActivity.listAnswerAll.get(position));
        aIsPress = (Boolean) listAnswerOne.get(0);
        bIsPress = (Boolean) listAnswerOne.get(1);
        cIsPress = (Boolean) listAnswerOne.get(2);
        dIsPress = (Boolean) listAnswerOne.get(3);
        eIsPress = (Boolean) listAnswerOne.get(4);
    }
}
