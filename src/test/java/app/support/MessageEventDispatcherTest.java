/*
 * Checks that MessageEventDispatcher passes each update and each arrival to every listener even
 * when one of them throws. Two FailingListeners, which count a call and then throw, are
 * registered. One update and one arrival are dispatched with empty lists, and each listener must
 * have counted two calls. If the dispatcher stopped at the first exception, the second listener
 * would count fewer. If it let the exception escape, the test would end with that exception.
 */
package app.support;

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageEventDispatcherTest {

    /**
     * Every registered listener gets an update and an arriving message, even when a listener
     * reached before it throws from its callback.
     */
    @Test
    public void aListenerThatThrowsDoesNotWithholdTheEventFromTheOthers() {
        // Built on its own; no message service is needed to dispatch.
        MessageEventDispatcher dispatcher = new MessageEventDispatcher();
        FailingListener first = new FailingListener();
        FailingListener second = new FailingListener();
        dispatcher.addListener(first);
        // Added after first, so second is the listener reached after a throw.
        dispatcher.addListener(second);

        // Empty lists are enough, since the listeners never read the contents.
        dispatcher.onMessageUpdate(new ArrayList<NtfMessageUpdate>());
        dispatcher.onMessageArrive(new ArrayList<Message>());

        // Two calls each: one from onMessageUpdate and one from onMessageArrive.
        assertEquals(2, first.calls);
        assertEquals(2, second.calls);
    }

    /** Counts the update and arrive callbacks it gets, then throws from each. */
    private static class FailingListener implements MessageService.EventListener {
        /**
         * Raised before the throw, so a call that fails still counts.
         */
        int calls;

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> list) {
            calls++;
            // Every listener throws on every call, so each listener after the first is reached
            // only after a failure.
            throw new IllegalStateException("update");
        }

        @Override
        public void onMessageArrive(List<Message> list) {
            calls++;
            throw new IllegalStateException("arrive");
        }

        /**
         * Left empty because the test dispatches only updates and arrivals.
         */
        @Override
        public void onMessageSend(List<SendMessageProgress> list) {
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> list) {
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> list) {
        }
    }
}
