/*
 * Search reply whose obj groups three result lists: IM groups, IM users and conversation results
 * of the imported SearchConversationResult type.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import io.rong.imlib.model.SearchConversationResult;

import java.util.List;

public class SearchResponse extends BaseResponseMode {

    private SearchResult obj;

    public SearchResult getObj() {
        return obj;
    }

    public void setObj(SearchResult obj) {
        this.obj = obj;
    }

    public static class SearchResult {

        /**
         * IMGroup and IMUser are not imported, so they resolve to classes in this model package.
         */
        private List<IMGroup> imGroups;

        private List<IMUser> imUsers;

        /**
         * The element type comes from the io.rong.imlib library, so the list holds that SDK's
         * conversation results directly.
         */
        private List<SearchConversationResult> imChats;


        public List<IMGroup> getImGroups() {
            return imGroups;
        }

        public void setImGroups(List<IMGroup> imGroups) {
            this.imGroups = imGroups;
        }

        public List<IMUser> getImUsers() {
            return imUsers;
        }

        public void setImUsers(List<IMUser> imUsers) {
            this.imUsers = imUsers;
        }

        public List<SearchConversationResult> getImChats() {
            return imChats;
        }

        public void setImChats(List<SearchConversationResult> imChats) {
            this.imChats = imChats;
        }
    }
}
