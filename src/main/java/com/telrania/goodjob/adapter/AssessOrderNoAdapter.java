/*
 * Fills list rows for the orders in a list handed in by the caller, one assess_item row per entry,
 * and on a click of a row's main layout logs a cancel_item analytics event and opens
 * BusinessDealActivity for a result with request code 1101. getView recycles rows through a
 * ViewHolder kept in the view tag, then writes the commission text, tag badges, company,
 * description, order number and processing time for the order at that position. The commission
 * text is built from up to three comma-separated money descriptions with size and colour spans, or
 * from the money amount plus 元 when no description exists. Each call resets badge visibility,
 * number visibility and the click listener, since a recycled row still carries the previous
 * order's state.
 */
package com.telrania.goodjob.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hcxt.analytics.HcMobclickAgent;
import com.telrania.goodjob.R;
import com.telrania.goodjob.bean.Order;
import com.telrania.goodjob.view.BusinessDealActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class AssessOrderNoAdapter extends BaseAdapter{

    /**
     * Host activity, used for inflating rows, colour resources, analytics and
     * startActivityForResult, which only Activity offers.
     */
    private Activity context;
    /**
     * The caller's list itself, not a copy; after changing it, notifyDataSetChanged must be called
     * for rows to match.
     */
    private ArrayList<Order> orderList;
    public AssessOrderNoAdapter(ArrayList<Order> order,Activity context)
    {
        this.orderList=order;
        this.context=context;
    }
    @Override
    public int getCount() {
        return orderList.size();
    }
    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row id equals position, so it belongs to the slot rather than the order.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final because the click listener below captures this position's order.
        final Order order=orderList.get(position);
        ViewHolder holder;
        // First use of a row: inflate the layout, look up its children once and keep them in a
        // ViewHolder in the tag; a recycled row takes the holder back from the tag.
        if(convertView==null){

            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.assess_item, null);
            holder.accept_tv_money=(TextView)convertView.findViewById(R.id.yongjin_tv1);
            holder.accept_tv_type=(TextView)convertView.findViewById(R.id.order_name_tv);
            holder.order_tag_ye=(TextView)convertView.findViewById(R.id.order_tag_ye);
            holder.order_tag_pai=(TextView)convertView.findViewById(R.id.order_tag_pai);
            holder.order_tag_qiang=(TextView)convertView.findViewById(R.id.order_tag_qiang);
            holder.order_tag_xd=(TextView)convertView.findViewById(R.id.order_tag_xd);
            holder.order_tag_xiny=(TextView)convertView.findViewById(R.id.order_tag_xiny);
            holder.accept_order_id=(TextView)convertView.findViewById(R.id.ordernum_tv);
            holder.order_des_tv=(TextView)convertView.findViewById(R.id.order_des_tv);
            holder.order_commpany_tv=(TextView)convertView.findViewById(R.id.order_commpany_tv);
            holder.order_tijiao_tv=(TextView)convertView.findViewById(R.id.order_tijiao_tv);
            holder.accept_ll_seek_main=(LinearLayout)convertView.findViewById(R.id.accept_ll_seek_main);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Joins the non-null money descriptions; an empty result falls through to the money-amount
        // branch.
        StringBuffer moneydes =new StringBuffer();
        // The descriptions present are comma-joined, so a missing description1 leaves no empty
        // leading part.
        if(order.getMoneyDescription1()!=null){moneydes.append(order.getMoneyDescription1());
        }
        if(order.getMoneyDescription2()!=null){moneydes.append(moneydes.length()>0 ? "," : "").append(order.getMoneyDescription2());
        }
        if(order.getMoneyDescription3()!=null){  moneydes.append(moneydes.length()>0 ? "," : "").append(order.getMoneyDescription3());
        }
        String description=moneydes.toString();
        //判断是否有多个佣金描述，没有佣金描述就显示单个佣金
        if(description!=null && !"".equals(description)){
            // Full-width commas become ASCII commas so both kinds separate parts; one description
            // holding a comma also splits into several parts.
            description= description.replace("，", ",");
            //描述 区分颜色的
            String[] array1=description.split(",");
            // 1 to 3 parts are styled; any other count shows the descriptions as they are.
            if(array1.length==1){
                // Single part: all of it at 24dp in HaoHuoBg.
                String priceStr=array1[0];
                SpannableString spanStr=new SpannableString(priceStr);
                AbsoluteSizeSpan span1=new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.accept_tv_money.setText(spanStr);
            }else if(array1.length==2){
                // Two parts join with no separator; the first is 24dp and the second 12dp, both
                // HaoHuoBg, so "30" and "元" render as "30元" with a small 元.
                String priceStr=array1[0]+array1[1];
                SpannableString spanStr=new SpannableString(priceStr);
                AbsoluteSizeSpan span1=new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span3=new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span3, array1[0].length(),array1[0].length()+array1[1].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span2=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span2, array1[0].length(),array1[0].length()+array1[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.accept_tv_money.setText(spanStr);
            }else if(array1.length==3){
                // The third part goes on a new line. Its span starts after the first two parts and
                // ends one past their lengths plus its own, covering the newline and the third
                // part in light at 12dp: "8", "元", "abc" make "8元\nabc", length 7, styled from 2
                // to 7.
                String priceStr=array1[0]+array1[1]+"\n"+array1[2];
                SpannableString spanStr=new SpannableString(priceStr);
                AbsoluteSizeSpan span1=new AbsoluteSizeSpan(24, true);
                spanStr.setSpan(span1, 0, array1[0].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span, 0, array1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span3=new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span3, array1[0].length(),array1[0].length()+array1[1].length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span2=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
                spanStr.setSpan(span2, array1[0].length(),array1[0].length()+array1[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span5=new AbsoluteSizeSpan(12, true);
                spanStr.setSpan(span5, array1[0].length()+array1[1].length(),array1[0].length()+array1[1].length()+array1[2].length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan span4=new ForegroundColorSpan(context.getResources().getColor(R.color.light));
                spanStr.setSpan(span4, array1[0].length()+array1[1].length(), array1[0].length()+array1[1].length()+array1[2].length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.accept_tv_money.setText(spanStr);
            }else{
                // Used when the split gives more than three parts, or zero when the text is
                // nothing but commas, since split drops trailing empty strings; the text is shown
                // plain.
                holder.accept_tv_money.setText(description);
            }


        }else{
//            金额
            float money = 0;
            String priceStr;
            if(order.getMoney()!=null&&!order.getMoney().equals("")){
                // Non-numeric money makes Float.parseFloat throw NumberFormatException out of
                // getView. Integral values print without a fraction: "7.0" gives "7元", "7.25"
                // gives "7.25元".
                money=Float.parseFloat(order.getMoney());
                if(money==(int)money){
                    priceStr=(int)money+"元";
                }else{
                    priceStr=money+"元";
                }
            }else{
                // money is still 0 when no value is given, so this always produces "0元".
                if(money==(int)money){
                    priceStr=(int)money+"元";

                }else{
                    priceStr=money+"元";
                }
            }
            SpannableString spanStr=new SpannableString(priceStr);
            AbsoluteSizeSpan span1=new AbsoluteSizeSpan(24, true);
            // All but the last character, the 元 suffix, is 24dp; the suffix is 12dp in the same
            // colour.
            spanStr.setSpan(span1, 0, priceStr.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
            spanStr.setSpan(span, 0, priceStr.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            AbsoluteSizeSpan span3=new AbsoluteSizeSpan(12, true);
            spanStr.setSpan(span3, priceStr.length()-1,priceStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            ForegroundColorSpan span2=new ForegroundColorSpan(context.getResources().getColor(R.color.HaoHuoBg));
            spanStr.setSpan(span2, priceStr.length()-1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.accept_tv_money.setText(spanStr);
        }

        String[] tagarray;
        // getAid() is split directly, so it must not be null; it is a comma-separated list of tag
        // codes.
        tagarray=order.getAid().split(",");
        holder.accept_tv_type.setText(order.getBusinessName());
        // Hidden first because a recycled row may still show badges from its previous order;
        // matching codes then show only this order's badges.
        holder.order_tag_qiang.setVisibility(View.GONE);
        holder.order_tag_pai.setVisibility(View.GONE);
        holder.order_tag_xd.setVisibility(View.GONE);
        holder.order_tag_xiny.setVisibility(View.GONE);
        holder.order_tag_ye.setVisibility(View.GONE);
        // Unmatched codes are skipped; duplicates set the same badge again, and among several
        // codes starting with 64 the last sets the text.
        for (int i = 0; i < tagarray.length; i++) {
            if (tagarray[i].equals("2")) {
                holder.order_tag_qiang.setVisibility(View.VISIBLE);
            } else if (tagarray[i].equals("6")) {
                holder.order_tag_pai.setVisibility(View.VISIBLE);
            } else if (tagarray[i].equals("32")) {
                holder.order_tag_xd.setVisibility(View.VISIBLE);
            } else if (tagarray[i].startsWith("64")) {
                // Matches any code starting with 64, such as "640". The text is 信 followed by what
                // comes after the first "|": "64|3" shows "信3"; with no "|" indexOf returns -1 and
                // the whole code is appended, giving "信64".
                holder.order_tag_xiny.setVisibility(View.VISIBLE);
                holder.order_tag_xiny.setText("信"
                        + tagarray[i].substring(tagarray[i].indexOf("|") + 1));
            } else if (tagarray[i].equals("128")) {
                holder.order_tag_ye.setVisibility(View.VISIBLE);
            }
        }
        holder.order_commpany_tv.setText(" "+order.getCompanyName());
        holder.order_des_tv.setText(order.getOrderDes());
        //编号
        if(StringUtils.isBlank(order.getOrderId())){
            // isBlank treats null, empty and whitespace-only ids alike; visibility is set in both
            // branches so recycled rows stay correct.
            holder.accept_order_id.setVisibility(View.GONE);
        }else{
            holder.accept_order_id.setText(" "+"编号"+order.getOrderId());
            holder.accept_order_id.setVisibility(View.VISIBLE);
        }
        holder.order_tijiao_tv.setText(" "+"处理时间"+order.getOrderDealTime());


        // Set anew on every call so a recycled row's click opens the order it shows now.
        holder.accept_ll_seek_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The analytics event is sent on every click, before the extras are built.
                HcMobclickAgent.onEvent(context, "cancel_item");
                bundle.putString("businessname", order.getBusinessName());
                bundle.putString("orderType",order.getOrderType());
                bundle.putString("orderId", order.getOrderId());
                bundle.putString("taskId", order.getTaskId());
                bundle.putString("des1", order.getMoneyDescription1());
                bundle.putString("des2", order.getMoneyDescription2());
                bundle.putString("des3", order.getMoneyDescription3());
                bundle.putString("money", order.getMoney());
                bundle.putString("flags", order.getAid());
                bundle.putString("companyid", order.getCompanyId());
                bundle.putString("companyname", order.getCompanyName());
                bundle.putString("orderdes", order.getOrderDes());
                bundle.putString("time", " "+"处理时间"+order.getOrderDealTime());
                bundle.putString("webUrl", order.getWebUrl());
                // Unlike the other branches shown, this screen marks the deal with agin and
                // IsDealAgain true, and the time extra repeats the row's prefixed string.
                bundle.putBoolean("agin", true);
                bundle.putBoolean("hasMoney", false);
                bundle.putBoolean("IsDealAgain", true); ////////////////这是判断想不想再处理了的
                bundle.putBoolean("hasback", true);
                bundle.putBoolean("isNewModel", order.isNewModelOrder());
                Intent intent = new Intent(context,
                        BusinessDealActivity.class);
                intent.putExtras(bundle);
                // Request code 1101 lets the hosting activity pick this result out in its
                // onActivityResult.
                context.startActivityForResult(intent,1101);
            }
        });

        return convertView;
    }

    /**
     * Just delegates to BaseAdapter so attached list views query getCount and getView again.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    /**
     * Sets the text and a size by length: 4 or fewer characters 40, 5 to 8 characters 32,
     * otherwise 28; setTextSize(float) is in scaled pixels, so "abcdefghi" (9 characters) is shown
     * at 28sp.
     */
    public void TextViewSizeSets(TextView textview,String textvalues){
        if(textvalues.length()<=4){
            textview .setTextSize(40f);
            textview.setText(textvalues);
        }else if(textvalues.length()>4&&textvalues.length()<=8){
            textview .setTextSize(32f);
            textview.setText(textvalues);
        }else{
            textview .setTextSize(28f);
            textview.setText(textvalues);
        }
    }
    /**
     * Child views of one row, looked up once at inflation and then reused through the row's tag.
     */
    class ViewHolder{
        TextView accept_tv_money;
        TextView accept_tv_type;
        TextView order_tag_qiang;
        TextView order_tag_pai;
        TextView order_tag_xd;
        TextView order_tag_ye;
        TextView order_tag_xiny;
        TextView order_tijiao_tv;
        TextView order_commpany_tv;
        TextView order_des_tv;
        TextView accept_order_id;
        LinearLayout accept_ll_seek_main;
    }
}
