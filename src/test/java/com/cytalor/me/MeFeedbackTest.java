package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.me.bean.Feedback;
import com.cytalor.me.vm.FeedbackViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.imagecompress.JsonUtils;
import app.user.repository.FeedbackSubmitRepository;

/** M7: feedback sent as ReleaseFeedbackActivity sends it (text, photos as one JSON string) and listed; its limits. */
@RunWith(RobolectricTestRunner.class)
public class MeFeedbackTest extends MeTestSupport {

    private static String photos(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add("http://127.0.0.1/store/f" + i + ".jpg");
        return JsonUtils.Companion.getInstance().toJson(list);
    }

    @Test
    public void submittedFeedbackIsListedWithItsPhotos() {
        assertTrue(answer(new FeedbackSubmitRepository().submitFeedback("装货地址定位不准", photos(2))).isSuccessful());
        ApiResponse<List<Feedback>> list = answer(new FeedbackViewModel().getFeedbackList(1));
        assertEquals("装货地址定位不准", list.getData().get(0).getQuestion());
        assertEquals(2, list.getData().get(0).getImg().size());
    }

    @Test
    public void limitsAre500CharactersAnd5Photos() {
        String full = String.join("", Collections.nCopies(500, "好"));
        FeedbackSubmitRepository repo = new FeedbackSubmitRepository();
        assertEquals("请输入您要反馈的内容", answer(repo.submitFeedback("", null)).getMsg());
        assertEquals("反馈内容不能超过500字", answer(repo.submitFeedback(full + "好", null)).getMsg());
        assertEquals("最多上传5张图片", answer(repo.submitFeedback("图片太多", photos(6))).getMsg());
        assertTrue(answer(repo.submitFeedback(full, photos(5))).isSuccessful());
        assertFalse(answer(new FeedbackViewModel().getFeedbackList(1)).getData().isEmpty());
    }
}
