package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytalor.common.api.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.converter.RequestBodyConverter;
import app.net.converter.ResponseBodyConverter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import standin.WireCodec;

/** The wire format both ways: the app's own converters against the stand-in server's codec. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    private final Gson gson = new Gson();
    private final PrivateKey serverKey = WireCodec.loadPrivateKey();

    @Test
    public void signedEncryptedRequestIsReadByTheServer() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000000");
        params.put("page", 2);
        params.put("remark", "长途整车，需要带尾板的车辆，装货时间上午九点以前，卸货不限时间");
        TypeToken<HashMap<String, Object>> type = new TypeToken<HashMap<String, Object>>() {};
        RequestBody body = new RequestBodyConverter<>(gson, gson.getAdapter(type)).convert(params);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        Map<String, String> read = WireCodec.decodeRequest(buffer.readUtf8(), serverKey);
        assertEquals("13800000000", read.get("mobile"));
        assertEquals("2", read.get("page"));
        assertEquals(params.get("remark"), read.get("remark"));
        assertTrue("signature checks out", WireCodec.verify(read));
    }

    @Test
    public void encryptedReplyWithNestedDataIsReadByTheApp() throws Exception {
        Map<String, Object> inner = new HashMap<>();
        inner.put("name", "北京");
        inner.put("children", List.of(Map.of("name", "朝阳区"), Map.of("name", "海淀区")));
        String reply = WireCodec.encodeReply(WireCodec.envelope(1, "成功", Map.of("region", inner)), serverKey);
        TypeToken<ApiResponse<Map<String, Object>>> type = new TypeToken<ApiResponse<Map<String, Object>>>() {};

        ApiResponse<Map<String, Object>> response = new ResponseBodyConverter<>(gson, gson.getAdapter(type))
                .convert(ResponseBody.create(MediaType.parse("application/json"), reply));

        assertTrue(response.isSuccessful());
        assertEquals("成功", response.getMsg());
        Map<?, ?> region = (Map<?, ?>) response.getData().get("region");
        assertEquals(2, ((List<?>) region.get("children")).size());
    }
}
