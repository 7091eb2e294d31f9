/*
 * Holds the app's shared constants: preference keys, bundle extra keys, HTTP parameter names,
 * event and request codes, role and icon ids, and permission groups. Code that writes a stored or
 * passed value and code that reads it must use the same key from here. Changing a string value
 * therefore stops the app from reading anything saved under the old value. The int codes are
 * distinct only within their own group, so codes from different groups must not be compared with
 * each other.
 */
package com.ralvatro.tablecard.constant;

import android.Manifest;

public interface Constant {
    /**
     * Database file names. A name passed as DB_name to DaoManager becomes the SQLite file that
     * DBHelper opens, so each value here is a separate database.
     */
    String DB_NAME = "tableSign.db";
    String DB_DEV = "dev.db";
    /**
     * Preference keys. DaoManager.queryList reads the value stored under Sp_UserId to choose which
     * user's rows to return, so renaming that key hides rows already stored.
     */
    String Sp_Token = "sp_token";
    String Sp_UserId = "sp_userId";
    String Sp_Role = "sp_role";
    String Sp_ShortName = "sp_shortName";
    String Sp_CompanyName = "sp_companyName";
    String Sp_Username = "sp_username";
    String Sp_Pwd = "sp_pwd";
    String Sp_IsAgreePrivacy = "sp_isAgreePrivacy";
    String Sp_IsFirstIn = "sp_isFirstIn";
    String Sp_Template = "sp_template";
    String Sp_IsCheckPwd = "sp_isCheckPwd";
    String Sp_UserInfo = "sp_userInfo";
    String Sp_IsRequestPermissioned = "sp_isRequestPermissioned";
    String Sp_UserRole = "Sp_UserRole";


    /**
     * Keys for extras passed between screens; the sender and the receiver must use the same
     * constant.
     */
    String Bundle_ListBean = "bundle_listBean";
    String Bundle_DeskSignName = "Bundle_DeskSignName";
    String Bundle_RosterListBean = "bundle_rosterListBean";
    String Bundle_Id = "bundle_id";
    String Bundle_UserName = "bundle_userName";
    String Bundle_Pwd = "bundle_pwd";
    String Bundle_Name = "bundle_name";
    String Bundle_Version = "bundle_version";
    String Bundle_Mac = "bundle_mac";
    String Bundle_Url = "bundle_url";
    String Bundle_Creator = "bundle_creator";
    String Bundle_IsShared = "bundle_isShared";
    String Bundle_IsFromManager = "bundle_isFromManager";
    String Bundle_TemplateBean = "bundle_templateBean";
    String Bundle_IsCheck = "bundle_isCheck";
    String Bundle_IsSingleCheck = "bundle_isSingleCheck";
    String Bundle_CheckBean = "bundle_Checkbean";
    String Bundle_BleName = "bundle_bleName";
    String Bundle_Activation = "bundle_activation";
    String Bundle_LocationId = "bundle_locationId";
    String Bundle_IsFromTemplateManage = "bundle_isFromTemplateManage";
    String Bundle_DeskSignId = "Bundle_DeskSignId";
    String Bundle_DeskSignNumber = "Bundle_DeskSignNumber";
    String Bundle_DeskSignModel = "Bundle_DeskSignModel";
    String Bundle_DeskSignCustomID = "Bundle_DeskSignCustomID";
    String Bundle_LocationName = "bundle_locationName";
    String Bundle_Bean = "bundle_bean";
    String Bundle_GatewayNumber = "bundle_gatewayNumber";
    String Bundle_IsLocal = "bundle_isLocal";
    String Bundle_IsSame = "bundle_isSame";
    String Bundle_Type = "bundle_type";
    String Bundle_Position = "bundle_position";
    String Bundle_SceneId = "bundle_sceneId";

    /**
     * Parameter names sent in requests to the server, so each value must match the server's
     * expected spelling and case exactly.
     */
    String Http_Location = "locationId";
    String Http_DevUi = "devui";
    String Http_SN = "SN";
    String Http_GwEui = "gwEui";
    String Http_DateTime = "dateTime";
    String Http_Id = "id";
    String Http_UserName = "UserName";
    String Http_Password = "Password";
    String Http_Token = "Token";
    String Http_TimeStamp = "TimeStamp";
    String Http_Account = "Account";
    String Http_Content = "content";
    String Http_Type = "type";
    String Http_NameListId = "namelistId";
    String Http_PageIndex = "pageIndex";
    String Http_PageSize = "pageSize";
    String Http_State = "state";
    String Http_Query = "query";
    String Http_Cause = "Cause";
    String Http_SceneId = "scenID";
    String Http_ScenType = "scentype";
    String Http_TemplateId = "templateId";
    String Http_UseSceneId = "useSceneId";

    String Jpush_Extras = "jpush_extras";

    /**
     * Event codes numbered 0 to 17 without gaps. A new event needs the next unused number so that
     * handlers do not mistake one event for another.
     */
    int Event_Refresh = 0;
    int Event_Dismiss = 1;
    int Event_Refresh_DB = 2;
    int Event_Jpush = 3;
    int Event_ConnectBle = 4;
    int Event_ConnectBleSuccess = 5;
    int Event_NotConnectBle = 6;
    int Event_LoraApply = 7;
    int Event_ClearData = 8;
    int Event_Refresh_Gateway = 9;
    int Event_Refresh_Template = 10;
    int Event_Refresh_UserList = 11;
    int Event_Role_Notify = 12;
    int Event_SAVE_SCENE = 13;
    int Event_LOAD_GATEWAY = 14;
    int Event_Refresh_update = 15;
    int Event_Refresh_delete = 16;
    int Event_dev_number = 17;

    /**
     * Role codes 0 to 2, one for each kind of account.
     */
    int ROLE_PERSON = 0;
    int ROLE_MANAGER = 1;
    int ROLE_EMPLOYEE = 2;

    int Icon_Menu = 0x01;
    int Icon_Back = 0x02;
    int Icon_Scan = 0x03;
    int Icon_Msg = 0x04;

    /**
     * Request codes 0 to 6, kept distinct so that a returned result can be matched to the request
     * that produced it.
     */
    int Request_Code_Select = 0x00;
    int Request_Code_Check = 0x01;
    int Request_Code_Scene = 0x02;
    int Request_Code_Visitor = 0x03;
    int Request_Code_ModifyPwd = 0x04;
    int Request_Code_Switch_Fragment = 0x05;
    int Request_Privacy_Policy = 0x06;

    /**
     * Each permission request code pairs with the array of the same suffix below, so adding a
     * group means adding both.
     */
    int Code_Permissions_ALL = 0x00;
    int Code_Permissions_Location = 0x01;
    int Code_Permissions_SD = 0x02;
    int Code_Permissions_Camera = 0x03;
    int Code_Permissions_Call = 0x04;

    /**
     * Union of the storage and location groups, requested together; Permissions_SD and
     * Permissions_Location list the same entries separately.
     */
    String[] Permissions_ALL = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] Permissions_Location = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };
    String[] Permissions_SD = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    String[] Permissions_Camera = {
        Manifest.permission.CAMERA,
    };
    String[] Permissions_Call = {
            Manifest.permission.CALL_PHONE,
    };


}
