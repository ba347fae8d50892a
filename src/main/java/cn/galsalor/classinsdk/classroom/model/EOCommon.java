/*
 * Groups named nested interfaces inside one outer interface, which acts only as a namespace of
 * type names such as Identity, FileType and ClassStatus. Every nested interface here has an empty
 * body, so referencing or implementing one brings in no constants or methods.
 */
package cn.galsalor.classinsdk.classroom.model;

public  interface EOCommon {

    /**
     * Nested interfaces of an interface are implicitly public and static, so each can be used as
     * EOCommon.Identity without an outer instance.
     */
    public interface Identity {
    }

    public interface BlackBoard {
    }

    public interface ShapeType {
    }


    public interface ClassActivityType {
    }


    public interface ClassPrelectStatus {
    }

    public interface ClassStudyType {
    }

    public interface ClassPublicType {
    }


    public interface ClassStatus {
    }


    public interface ClassType {
    }


    public interface MechanismAuth {
    }

    public interface FileType {
    }


    public interface Clickers {
    }

    public interface MolePaletteColor {
    }
    public interface Macharer {
    }
    public interface RepetitionOption {
    }

    public interface LoginAuthType {
    }


    public interface AccountType {
    }

    public interface OnLineType {
    }


    public interface SortType {
    }

    public interface SettingEquitType {
    }


    public interface TimeLengthType {
    }


    public interface CommonResponseCode {
    }


    public interface CustomResponseCode {
    }


    public interface CourseType {
    }


    public interface FootPathCrumb {
    }

    public interface CourseStatus {
    }


    public interface LoginResponseCode {
    }


    public interface ClassNotifyType {
    }


    public interface DisplayType {
    }


    public interface SystemCustomTag {
    }


}
