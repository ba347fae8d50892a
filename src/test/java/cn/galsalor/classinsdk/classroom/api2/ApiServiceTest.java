/*
 * Builds ApiService through DefaultRetrofitFactory on the shared OkHttp client, with the base URL
 * pointing at a local ClassroomHttpStandIn server. It sends a teacher evaluation, reads it back,
 * and inspects the first request the server recorded.
 */
package cn.galsalor.classinsdk.classroom.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;
import cn.galsalor.classinsdk.classroom.model.TeacherCommment;
import cn.galsalor.classinsdk.classroom.network.DefaultRetrofitFactory;
import cn.galsalor.classinsdk.classroom.network.HttpClientHolder;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.standin.ClassroomHttpStandIn;

/**
 * The classroom HTTP API as ClassRoomRequests builds it (base URL from AppContext, the shared
 * client with its interceptors): a teacher's evaluation is sent and read back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiServiceTest {
    private ClassroomHttpStandIn server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void evaluationIsSentWithCommonParamsAndReadBack() throws Exception {
        server = new ClassroomHttpStandIn(30_000);
        // The app key serves as the base URL for the HTTP layer; here it is the server's own
        // address.
        AppContext.AppState.setAppKey(server.baseUrl());
        ApiService api = new DefaultRetrofitFactory(HttpClientHolder.INSTANCE.getOkHttpClient2())
                .build().create(ApiService.class);

        // blockingFirst turns each RxJava call into a synchronous one, so the update finishes
        // before the read starts; errno 1 is what both answers are expected to carry.
        BaseResponse sent = api.updateTeacherComment(10001L, "key", 1700000000, 77L, 20002L, 4, "认真听讲").blockingFirst();
        assertEquals(1, sent.getErrorInfo().getErrno());
        BaseResponse<TeacherCommment> read = api.getTeacherComment(10001L, "key", 1700000001, 77L, 20002L).blockingFirst();

        assertEquals(1, read.getErrorInfo().getErrno());
        assertEquals(4, read.getData().getStarNum());
        assertEquals("认真听讲", read.getData().getComment());
        // Request 0 is the update; besides its own arguments, it must carry page, action and
        // common fields such as source and version, added on the way by the client.
        ClassroomHttpStandIn.Request update = server.requests().get(0);
        assertEquals("classin.api.php", update.page);
        assertEquals("updateTeacherComment", update.action);
        assertEquals("4", update.fields.get("source"));
        assertTrue(update.fields.containsKey("version"));
    }
}
