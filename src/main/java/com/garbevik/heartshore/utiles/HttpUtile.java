/*
 * Collects the server's base address, the string keys under which session values are stored, and
 * the full endpoint URLs, each built as the base address plus a fixed path. Callers pass one of
 * these URLs to getUrl, which appends the session token as the t query parameter. The token comes
 * from MainActivity.token first, and from the TOKEN preference only when that field is empty. This
 * means a token saved in preferences still reaches requests before the in-memory field has been
 * set.
 */
package com.garbevik.heartshore.utiles;

import android.text.TextUtils;

import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.MainActivity;

/**
 * 连接网络的工具类
 */
public class HttpUtile {
    /**
     * Base for every endpoint constant below. Each endpoint is a compile-time constant built by
     * concatenation, so its full text is inlined into the classes that use it, and a change here
     * takes effect in those classes only once they are recompiled.
     */
    public static final String IP = "http://api.app.example";

    //是否强制登出了
    public static final String TRUEEXIT = "TRUEEXIT";
    /**
     * From here the constants are plain key names, not URLs; only TOKEN is read in this class, as
     * the preference key that getUrl falls back to.
     */
    public static final String TOKEN = "TOKEN";
    /**
     * UID through HXPASSWORD each hold a string equal to its own constant name, so renaming a
     * constant leaves the key text, and any data saved under it, unchanged.
     */
    public static final String UID = "UID";
    public static final String PHONENUMBER = "PHONENUMBER";
    public static final String IMAGEPIC = "IMAGEPIC";
    public static final String REALNANE = "REALNANE";
    public static final String HAVE_FACEED = "HAVE_FACEED";
    public static final String SERVICES = "SERVICES";
    public static final String HXNAME = "HXNAME";
    public static final String HXPASSWORD = "HXPASSWORD";
    //积分列表
    public static final String INTIGER_TIGER = IP + "/api/core/points/page.do";
    //百度地图AK服务
    public static final String BDAKSERVICE = IP + "/api/core/baiduakservice/baiduAkServiceModel.do";
    /**
     * Builds the same address as MINE_DETIAL below, so both names reach one endpoint.
     */
    public static final String MYDETAIL = IP + "/api/user/myDetail.do";
    //我的详情
    public static final String MINE_DETIAL = IP + "/api/user/myDetail.do";
    /**
     * The name AIREID and its value AREAID differ, so code that reads or writes this key by its
     * literal text must use AREAID.
     */
    public static final String AIREID = "AREAID";
    /**
     * CID and CNAME hold their own names as values, unlike AIREID just above.
     */
    public static final String CID = "CID";
    public static final String CNAME = "CNAME";
    //人员反馈
    public static final String CONTACT = IP + "/api/user/contact.do";
    //我的排名
    public static final String MINE_RANK = IP + "/api/study/question/ownRank.do";
    //登录
    public static final String LOGIN = IP + "/api/login.do";
    //发送手机验证码
    public static final String VERYFY_NUMBER = IP + "/api/sendSmscode.do";
    //版本检查
    public static final String VERSION = IP + "/api/version.do";
    // 获取我的点赞列表
    public static final String COLLECT_LIST = IP + "/api/core/favour/page.do";
    // 取消点赞
    public static final String COLLECT_NO = IP + "/api/core/favour/remove.do";
    // 点赞
    public static final String COLLECT_YES = IP + "/api/core/favour/save.do";
    //获取用户详细信息
    public static final String PERSON_DETIAL = IP + "/api/user/profile.do";
    //上传照片
    public static final String UPLOADPHOTO = IP + "/api/uploadPhoto.do";
    //上传用户头像
    public static final String UPLOAD_PIC = IP + "/api/user/uploadUserImg.do";
    //修改个人信息
    public static final String UPDATE_MINE = IP + "/api/user/update.do";
    //学习栏目有的新加栏目
    public static final String NEW_STUDY_LIST = IP + "/api/cms/content/studyIndex.do";
    //学习栏目列表
    public static final String STUDY_LIST = IP + "/api/cms/content/page.do";
    //学习文字栏详情
    public static final String TEXT_DETIAL = IP + "/api/cms/content/view.do";
    //视频列表
    public static final String SVIDEO = IP + "/api/study/svideo/page.do";
    //视频删除
    public static final String SVIDEO_VIDEO_REMOVE = IP + "/api/study/svideo/remove.do";
    //视频发布
    public static final String SVIDEO_PUBLISH = IP + "/api/study/svideo/publish.do";
    //视频详情
    public static final String SVIDEO_DETAIL = IP + "/api/study/svideo/detail.do";
    //视频上传
    public static final String SVIDEO_UPLOAD = IP + "/api/study/svideo/upload2.do";
    //视频观看时间保存
    public static final String SETJIFEN = IP + "/api/study/svideo/saveGettime.do";
    //答题相关
    //获取题目
    public static final String GET_QUESTIONS = IP + "/api/study/question/pageQuestion.do";
    //答题
    public static final String ANSK_COMMIT = IP + "/api/study/question/answer.do";
    //答题是否继续
    public static final String CONTINUES = IP + "/api/study/question/unfinished.do";
    //已完成答题
    public static final String HAVE_DONE = IP + "/api/study/question/finished.do";
    //排行榜
    public static final String RANG_LIST = IP + "/api/study/question/rank.do";
    //设置单条消息已读
    public static final String HAVE_READ = IP + "/api/core/syssmessage/setReadSingle.do";
    //签到相关接口
    //签到
    public static final String SIGNIN = IP + "/api/core/attendance/save.do";
    //签到历史
    public static final String SIGNINHISTORY = IP + "/api/core/attendance/pageRecords.do";
    //签到状态
    public static final String SIGNINSTATUS = IP + "/api/core/attendance/getRecords.do";
    //人脸识别相关接口
    public static final String ISCORRECT = IP + "/api/core/validate/faceRecord.do";
    /**
     * This entry and the next two share the /api/core/validate/ path with the face record entries
     * around them, and differ only in the final action segment.
     */
    public static final String QUESTAFACE = IP + "/api/core/validate/prepare.do";
    public static final String SUBMITASK = IP + "/api/core/validate/questionAnswer.do";
    public static final String SUBFACE = IP + "/api/core/validate/faceAnswer.do";
    //首次人脸识别
    public static final String FIRSTFACE = IP + "/api/core/validate/faceFirst.do";
    //人脸识别记录
    public static final String FACEREND = IP + "/api/core/validate/faceRecords.do";
    /**
     * Paged endpoint under the same validate path as the entries above.
     */
    public static final String RE_RECORD = IP + "/api/core/validate/page.do";
    public static final String PERSON_QUE = IP + "/api/core/validate/getQuestion.do";
    //更新验证用户
    public static final String YANZHENG_QUESTION = IP + "/api/validate/updateValidateUser.do";
    //注册人脸信息
    public static final String FACEED = IP + "/api/user/regFaceInfo.do";
    public static final String TESTMYRATE = IP + "/api/core/validate/gettargetRate.do";
    //回调函数
    public static final String URLCALLBACK = IP + "/api/faceCheckNotify.do";
    //我的消息接口
    //系统消息统计
    public static final String SYSMESSAGESTAT = IP + "/api/core/sysmessage/stat.do";
    //批量删除消息
    public static final String DELETE_MESSAGE = IP + "/api/core/sysmessage/delete.do";
    //未读消息
    public static final String NOT_MESSAGE = IP + "/api/core/sysmessage/stat.do";
    //消息列表
    public static final String MESSAGE = IP + "/api/core/sysmessage/page.do";
    //消息详情
    public static final String MESSAGE_DETIAL = IP + "/api/core/sysmessage/view.do";
    //试题配置信息
    public static final String TEST_TITLE = IP + "/api/study/exam/quesCfgInfo.do";
    //试题列表
    public static final String TEST_QUESTIONLIST = IP + "/api/study/exam/getQuestionList.do";
    //试题提交
    public static final String TEST_FINISH = IP + "/api/study/exam/save.do";
    //考试纪录
    public static final String TEST_RECORD = IP + "/api/study/exam/page.do";
    //考试纪录详情
    public static final String TEST_RECORD_DETAIL = IP + "/api/study/exam/getExamRecordsInfo.do";
    //按类型获取用户
    public static final String TYPESERVICES = IP + "/api/core/attendance/getUserByType.do";
    //注销
    public static final String OUTLOGIN = IP + "/api/logout.do";
    //轮播图
    public static final String MALL_LUNPIC = IP + "/api/cms/advertising/list.do";
    //首页弹窗
    public static final String MAINPOPWINDOW = IP + "/api/cms/advertising/popupList.do";
    //专注学习列表
    public static final String FOCUSSTUDYLIST = IP + "/api/core/focusstudy/focusStudyList.do";
    //查询用户集团列表
    public static final String JUICKLIST = IP + "/api/user/getFirmList.do";
    //查询专注细节
    public static final String FOCUSSTUDYDETAIL = IP + "/api/core/focusstudy/focusStudyView.do";
    //专注学习参加
    public static final String FOCUSSTUDYJOIN = IP + "/api/core/focusstudy/addFocusUserView.do";
    //专注上传图片
    public static final String FOCUSSTUDYUPLOADPHOTOS = IP + "/api/core/focusstudy/uploadPhotos.do";
    //专注上传视频
    public static final String FOCUSSTUDYUPLOADVIDEO = IP + "/api/core/focusstudy/uploadVideo.do";
    //专注删除图片
    public static final String FOCUSSTUDYDELETEPHOTOS = IP + "/api/core/focusstudy/deletePhoto.do";
    //专注参与人列表
    public static final String FOCUSSTUDYUSERLIST = IP + "/api/core/focusstudy/focusUserView.do";
    //专注签到
    public static final String FOCUSSTUDYSIGN = IP + "/api/core/focusstudy/signUser.do";
    //获取定位服务状态
    public static final String OPENSERVICES = IP + "/api/user/getLocationState.do";
    //获取报警信息历史
    public static final String QUERY_FOR_MONTH = IP + "/api/user/getWarnList.do";
    //查询人员报警频次
    public static final String LOCATIONFREQUENCY = IP + "/api/user/queryLocationFrequency.do";
    //获取某人轨迹历史
    public static final String POSITION_TIME = IP + "/api/core/position/query.do";
    //百度地图签到位置上传
    public static final String POSITION_UPLOAD = IP + "/api/core/position/report.do";
    //查询日期列表
    public static final String GET_DATE_LIST = IP + "/api/user/getDateList.do";
    //查询某个月的时间
    public static final String GET_TIME_BY_MONTH = IP + "/api/user/getTimeByMonth.do";
    //根据日期获取签到记录
    public static final String GET_RECORDS_BY_UID = IP + "/api/core/attendance/pageRecordsByUid.do";
    //专注集合列表
    public static final String PGCONCENTRATEDLIST = IP + "/api/core/labormanagement/focusLabourList.do";
    //专注集合详情
    public static final String PGCONCENTRATEDDETAIL = IP + "/api/core/labormanagement/details.do";
    //专注集合添加参与人
    public static final String PGCONCENTRATEDJOIN = IP + "/api/core/labormanagement/insertfocusLabour.do";
    //灵活用工列表
    public static final String PGWORKMENU = IP + "/api/core/labormanagement/dispersedLabourList.do";
    //灵活用工注册
    public static final String PGWORKREG = IP + "/api/core/labormanagement/registerLabor.do";
    //灵活用工开启灵活
    public static final String PGWORKHANDLEDETAIL = IP + "/api/core/labormanagement/startLaborDetails.do";
    //灵活上传签到照片
    public static final String PGWORKSIGNUPLOAD = IP + "/api/core/labormanagement/uploadPhotos.do";
    //灵活用工签到记录
    public static final String PGLDJLLIST = IP + "/api/core/labormanagement/labourRecordList.do";
    //灵活用工我的任务
    public static final String PGLDRWLIST = IP + "/api/core/labormanagement/unCompleteLabourList.do";
    //服务负责人
    public static final String SERVICE_PEOPLE = IP + "/api/service/serviceconsultants/getList.do";
    //服务负责人
    public static final String GET_SER_PERLIST = IP + "/api/service/serviceconsultants/getSerPerList.do";
    /**
     * Same serviceconsultants path as the two entries above, pointing at its update action.
     */
    public static final String COUNTPHONE = IP + "/api/service/serviceconsultants/update.do";
    //思想汇报总列表
    public static final String MANAGERTHOUGHTREPORTLIST = IP + "/api/core/thoughtreport/thoughtRootReportList.do";
    //个人思想汇报列表
    public static final String PERSONALTHOUGHTREPORTLIST = IP + "/api/core/thoughtreport/thoughtReportList.do";
    //新建思想汇报
    public static final String THOUGHTREPORTNEW = IP + "/api/core/thoughtreport/insertThoughtReport.do";
    //思想汇报详情
    public static final String THOUGHTREPORTDETAIL = IP + "/api/core/thoughtreport/details.do";
    //获取IM的name和password
    public static final String BYHUANXIN = IP + "/api/user/byHuanxin.do";
    /**
     * Batch counterpart of BYHUANXIN, differing only in the final path segment.
     */
    public static final String BYHUANXINBATCH = IP + "/api/user/byHuanxinBatch.do";
    //礼品列表
    public static final String MALLPRODUCTPAGE = IP + "/api/mall/product/page.do";
    //礼品详情
    public static final String MALLPRODUCTDETAIL = IP + "/api/mall/product/detail.do";
    //礼品兑换
    public static final String EXCHANGE = IP + "/api/mall/order/exchange.do";
    //兑换记录
    public static final String GIFIRECORDLIST = IP + "/api/mall/order/exchangeRecords.do";
    //上传反馈日志
    public static final String LOGRESULT = IP + "/api/user/insertLogResult.do";
    //批量删除视频
    public static final String BATCH_REMOVE = IP + "/api/study/svideo/batchRemove.do";
    //添加用户采集信息
    public static final String USERCOLLECT = IP + "/api/user/insertUserCollect.do";

    public static String getUrl(String url) {
        String result;
        // TextUtils.isEmpty treats both null and "" as empty, so either state sends control to the
        // stored token.
        if (TextUtils.isEmpty(MainActivity.token)) {
            // Uses the TOKEN preference only when it is neither null nor empty; the value is read
            // again on the next line rather than reused.
            if (PreferencesUtil.getString(HsApplication.applicationContext, HttpUtile.TOKEN) != null && !PreferencesUtil.getString(HsApplication.applicationContext, HttpUtile.TOKEN).equals("")) {
                result = PreferencesUtil.getString(HsApplication.applicationContext, HttpUtile.TOKEN);
            } else {
                // Reached when both sources are empty, so MainActivity.token here is null or "",
                // and string concatenation then yields ?t=null or ?t= respectively.
                result = MainActivity.token;
            }
        } else {
            // A non-empty in-memory token always wins over the stored one, even when the two
            // differ.
            result = MainActivity.token;
        }
        // Concatenation does no URL encoding, so the token is inserted exactly as held.
        return url + "?t=" + result;
    }
}
