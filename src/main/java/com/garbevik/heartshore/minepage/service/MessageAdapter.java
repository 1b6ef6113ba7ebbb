/*
 * Shows system messages as message_item rows, each with a title, a time and an unread marker.
 * Tapping a row marks an unread message as read locally, reports it to the server without acting
 * on the reply, and opens MessageDetialActivity. A long press opens a DeleteDialog whose confirm
 * listener is built in loadnumber, so loadnumber must have run for the holder before the long
 * press. When the delete request returns true, the message leaves the shared data list and the
 * list redraws.
 */
package com.garbevik.heartshore.minepage.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.controller.MessageDetialActivity;
import com.garbevik.heartshore.minepage.model.MessageBean;
import com.garbevik.heartshore.minepage.model.MessageIn;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.AbsSimpleAdapter;
import com.garbevik.heartshore.wediget.DeleteDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends AbsSimpleAdapter<MessageBean.Dates.MBeans,MessageAdapter.ViewHolder> {

  public MessageAdapter(Context context) {
      super(context);
  }


  @Override
  protected Class<ViewHolder> getHolderClass() {
      return ViewHolder.class;
  }

  public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<MessageBean.Dates.MBeans> {


      @Bind(R.id.message_title)
      TextView message_title;
      @Bind(R.id.message_time)
      TextView message_time;
      @Bind(R.id.mess_read)
      ImageView meeag_read;
      @Bind(R.id.message_rela)
      RelativeLayout message_rela;

      @Override
      protected int getResId() {
          // This is the layout inflated for each row. It has to hold the four ids bound above.
          return R.layout.message_item;
      }

      @Override
      protected void loadData(final Context context, final AbsSimpleAdapter<MessageBean.Dates.MBeans, ?> adapter, MessageBean.Dates.MBeans data, List<MessageBean.Dates.MBeans> dataList, SelectState selectState) {
          super.loadData(context, adapter, data, dataList, selectState);

          // The title comes from msgBody, parsed as JSON into MessageIn. When msgBody is null or
          // empty, the title view keeps whatever text it already has.
          if(mData.msgBody != null&&!mData.msgBody.equals("")){
              Gson gson = new Gson();
             // Gson maps JSON fields onto MessageIn by name. A body that is not valid JSON makes
             // fromJson throw.
             MessageIn messageIn = gson.fromJson(mData.msgBody, MessageIn.class);
              message_title.setText(messageIn.title);
          }


          // gmtModified is converted to a string before Tools.formatTime handles it.
          message_time.setText(Tools.formatTime(""+mData.gmtModified));
          // Both branches set the marker's visibility: it is hidden for read messages and shown
          // for unread ones.
          if(mData.isRead==true){
              meeag_read.setVisibility(View.GONE);
          }else{
              meeag_read.setVisibility(View.VISIBLE);
          }

          message_rela.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Only a tap on an unread message changes state. isRead is set and the list is
                  // redrawn at once, before the request is sent, and the reply is not inspected,
                  // so the row stays shown as read whatever the server answers.
                  if(mData.isRead==false){
                      mData.isRead=true;
                      adapter.notifyDataSetChanged();
                      Map<String, String> param = new HashMap<>();
                      // The server identifies the message by its id, sent as a string.
                      param.put("id",""+mData.id);
                      HttpManager.getDefault(

                      ).post(HttpUtile.getUrl("http://api.app.example/api/core/syssmessage/setReadSingle.do"),param,new IRsCallBack() {
                          @Override
                          public void successful(Object data, String json) {

                          }
                          @Override
                          public boolean fail(Object data, String json) {
                              return false;
                          }
                      });
                  }
                  // The detail screen opens on every tap, read or unread, with the message id
                  // passed as a string extra.
                  context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("id",""+mData.id));
              }
          });

          message_rela.setOnLongClickListener(new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View view) {
                  // Each long press creates a new dialog that gets the listener built in
                  // loadnumber. The dialog is stored so the delete callback can dismiss it.
                  deleteDialog = new DeleteDialog(context, onClickListener);
                  deleteDialog.show();
                // Returning true consumes the long press, so the row's click handler does not run
                // as well.
                return true;
              }
          });

      }
      /**
       * Shared between the long-press handler from loadData and the delete listener from
       * loadnumber. Only the most recent dialog is kept.
       */
      DeleteDialog deleteDialog;
      View.OnClickListener onClickListener;
      @Override
      protected void loadnumber(final Context context, final int number, final List<MessageBean.Dates.MBeans> dataList, final AbsSimpleAdapter<MessageBean.Dates.MBeans, ?> adapter) {
          super.loadnumber(context, number, dataList, adapter);
          onClickListener = new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Map<String, String> param = new HashMap<>();
                  // mData is copied into item when confirm is tapped, and the reply works on that
                  // copy rather than reading mData again after the request.
                  final MessageBean.Dates.MBeans item = mData;
                  param.put("id", "" + mData.id);
                  // Passing CollectyesBean.class has the reply parsed into that type before
                  // successful receives it.
                  HttpManager.getDefault(

                  ).post(HttpUtile.getUrl("http://api.app.example/api/core/sysmessage/delete.do"), param, new IRsCallBack<CollectyesBean>() {
                      @Override
                      public void successful(CollectyesBean responseData, String json) {
                          // A null response goes to Utiles.doError with the raw json. In that case
                          // context has to be an Activity for the cast to succeed.
                          if (responseData != null) {
                              boolean state = responseData.result;
                              if (state == true) {
                                  deleteDialog.dismiss();
                                  // Removal takes the message the delete was tapped for. It
                                  // happens only when the server reports result true, after the
                                  // dialog is dismissed.
                                  dataList.remove(item);
                                  adapter.notifyDataSetChanged();
                                  ToastUtils.ShowToastMessage("成功",context);
                              } else {
                                  // A false result shows the failure toast and leaves the dialog
                                  // open, because dismiss runs only on a true result.
                                  ToastUtils.ShowToastMessage("失败",context);
                              }
                          } else {
                              Utiles.doError((Activity) context, json);
                          }
  
                      }
  
                      @Override
                      public boolean fail(CollectyesBean kebiaos, String message) {
                          return false;
                      }
                  }, CollectyesBean.class);
              }
          };
      }
  }
}
