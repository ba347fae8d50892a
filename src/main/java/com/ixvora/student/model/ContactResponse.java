/*
 * Four levels deep: ContactObj holds imStructs, each ImStruct holds a childs list, and each
 * Contact carries string id, name, showName, type and childType, an int countNum and a portrait
 * string. Nothing here gives obj or any list a default, so a reader walking the tree checks each
 * level for null. All nested classes are Serializable, so one Contact can be handed on by itself.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns ContactResponse.
 */
public class ContactResponse extends BaseResponseMode {
    private ContactObj obj;

    public ContactObj getObj() {
        return obj;
    }

    public void setObj(ContactObj obj) {
        this.obj = obj;
    }

    public static class ContactObj implements Serializable {
        private List<ImStruct> imStructs;

        public List<ImStruct> getImStructs() {
            return imStructs;
        }

        public void setImStructs(List<ImStruct> imStructs) {
            this.imStructs = imStructs;
        }

        /**
         * Maps only the child list of each struct; no other field of a struct is kept.
         */
        public static class ImStruct implements Serializable {
            private List<Contact> childs;

            public List<Contact> getChilds() {
                return childs;
            }

            public void setChilds(List<Contact> childs) {
                this.childs = childs;
            }

            /**
             * name and showName are separate fields with no fallback between them here, so either
             * can be null while the other is set; type and childType are likewise unrelated
             * strings.
             */
            public static class Contact implements Serializable {
                private String id;
                private String name;
                private String showName;
                private String type;
                private String childType;
                /**
                 * countNum is an int, so it reads 0 when unset and a missing count cannot be told
                 * from a real 0.
                 */
                private int countNum;
                private String portrait;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getShowName() {
                    return showName;
                }

                public void setShowName(String showName) {
                    this.showName = showName;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getChildType() {
                    return childType;
                }

                public void setChildType(String childType) {
                    this.childType = childType;
                }

                public int getCountNum() {
                    return countNum;
                }

                public void setCountNum(int countNum) {
                    this.countNum = countNum;
                }

                public String getPortrait() {
                    return portrait;
                }

                public void setPortrait(String portrait) {
                    this.portrait = portrait;
                }
            }
        }
    }
}
