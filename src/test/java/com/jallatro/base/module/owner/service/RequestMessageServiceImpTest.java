/*
 * Gets the message service from the router by path, with the test itself as the ResponseListener,
 * and collects every answer in order. request fetches messages and stores them; request2 answers
 * with the unread count as its result data. The sequence fetch, count, fetch, count shows that the
 * stored rows stay at one copy while the count doubles.
 */
package com.jallatro.base.module.owner.service;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.FmsTest;
import com.jallatro.base.module.owner.provider.MessageDbAdapterV2;
import com.jallatro.base.service.RequestBusinessApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Red dots: the message service routed by path fetches new order messages, keeps them grouped by
 * order, and counts the unread ones; a second fetch of the same messages adds them to the unread count again. */
@RunWith(RobolectricTestRunner.class)
public class RequestMessageServiceImpTest extends FmsTest implements ResponseListener {
    private final List<IResponse> answers = new ArrayList<>();

    /**
     * Success and failure both append here, so waiting on the list's size counts answers of either
     * kind.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        answers.add(response);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        answers.add(response);
    }

    @Test
    public void fetchesMessagesAndCountsTheUnread() throws Exception {
        RequestBusinessApiService service = (RequestBusinessApiService) ARouter.getInstance()
                .build("/base/owner/service/request_message_service").navigation();
        service.request(this, null);
        waitFor(() -> answers.size() == 1);
        assertNotNull(server.last("/message-web/assistant/getMessage"));
        // The first answer carries the fetched messages as a List. Its size is the number expected
        // in every check below.
        int fetched = ((List<?>) answers.get(0).getResultData()).size();
        assertEquals(fetched, MessageDbAdapterV2.getInstance().query(null, null, null).size());

        service.request2(this, null);
        waitFor(() -> answers.size() == 2);
        // request2's result data is a number equal to the messages fetched so far.
        assertEquals(fetched, answers.get(1).getResultData());

        service.request(this, null);
        waitFor(() -> answers.size() == 3);
        service.request2(this, null);
        waitFor(() -> answers.size() == 4);
        // After the same messages are fetched twice, the count is 2 × fetched; for example, 3
        // messages give 6. The query below still finds fetched rows, so the store holds one row
        // per message.
        assertEquals(2 * fetched, answers.get(3).getResultData());
        assertEquals(fetched, MessageDbAdapterV2.getInstance().query(null, null, null).size());
    }
}
