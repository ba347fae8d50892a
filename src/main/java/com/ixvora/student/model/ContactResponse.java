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

        public static class ImStruct implements Serializable {

            public static class Contact implements Serializable {
            }
        }
    }
}
