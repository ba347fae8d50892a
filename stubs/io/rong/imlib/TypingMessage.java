/* Stand-in for the Rong IM SDK (IMLib): not the real library; an in-memory stand-in for the IM cloud, local to this process. */
package io.rong.imlib;

/** Typing notifications. */
public class TypingMessage {
    public static class TypingStatus {
        private final String userId;
        private final String typingContentType;
        private final long sentTime;

        public TypingStatus(String userId, String typingContentType, long sentTime) {
            this.userId = userId;
            this.typingContentType = typingContentType;
            this.sentTime = sentTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getTypingContentType() {
            return typingContentType;
        }

        public long getSentTime() {
            return sentTime;
        }
    }
}
