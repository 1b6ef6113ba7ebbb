package com.garbevik.heartshore;

import android.app.Application;

import com.garbevik.heartshore.main.model.LoginBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The build pipeline: aapt's resource table loads under Robolectric, and a login answer parses into the app's bean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipelineTest {

    @Test
    public void resourcesLoadAndLoginAnswerParses() {
        assertEquals("心岸", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        LoginBean bean = new Gson().fromJson(
                "{\"result\":true,\"data\":{\"uid\":7,\"faceReg\":9,\"token\":\"abc\"}}", LoginBean.class);
        assertTrue(bean.result);
        assertEquals(9, bean.data.faceReg);
        assertEquals("abc", bean.data.token);
    }
}
