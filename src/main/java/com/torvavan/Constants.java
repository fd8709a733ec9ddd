/*
 * Integer codes grouped as fields of nested interfaces, which makes each one implicitly public
 * static final. Result codes sit in bands: transport codes near zero, login from 600, messages
 * from 800 and groups from 1000. Most band members are computed from their base field.
 */
package com.torvavan;

public class Constants {
	
	//结果返回值
	public interface TORVAVANResult
	{
	   
	   
	   /**
	    * Zero means success. App.onConnect tests the literal 0 rather than this field, so the
	    * value must stay 0.
	    */
	   public int TTAPP_RESULT_OK = (0); // /<操作成功
	   public int TTAPP_RESULT_ERROR = (-1); // /<操作失败
	   public int TTAPP_RESULT_NOTCONNECTDISP        = (1);        ///<调度未连接
	   public int TTAPP_RESULT_NOTCONNECTCM        = (2);        ///<逻辑服务器未连接
	   public int TTAPP_RESULT_NOTCONNECTSTREAM    = (3);        ///<音频服务器未连接
	   public int TTAPP_RESULT_TRANSTIMEOUT        = (4);        ///<发包超时
	   /**
	    * App.onDisconnect keeps its Connect when the result equals this code, and releases it for
	    * any other result.
	    */
	   public int TTAPP_RESULT_DISCONNECTCM        = (5);        ///<逻辑服务器断开
	   public int TTAPP_RESULT_REJECTDICONNECTCM   = (6);        ///<拒绝断开逻辑服务器
	   public int TTAPP_RESULT_DISCONNECTSTREAM    = (7);        ///<断开音频服务器
	   
	   
	   /**
	    * The base itself is the new-user code, 600; the band runs from 600 + 3 = 603 up to 607.
	    */
	   public int TTAPP_RESULT_LOGIN_BASE          = (600);     ///<login 结果码起始位
	   /**
	    * This one is derived below the base: 600 - 1 = 599.
	    */
	   public int TTAPP_RESULT_LOGIN_NEEDSETAPPINFO = (TTAPP_RESULT_LOGIN_BASE - 1) ;///<保存数据时需要设置的appid和sourceid
	   public int TTAPP_RESULT_LOGIN_NEWUSER       = (TTAPP_RESULT_LOGIN_BASE);        ///<初始用户登录成功
	   public int TTAPP_RESULT_LOGIN_FAILTURE      = (TTAPP_RESULT_LOGIN_BASE + 3);    ///<普通登录
	   public int TTAPP_RESULT_LOGIN_MACHINE_CHANGE = (TTAPP_RESULT_LOGIN_BASE + 4);  ///<换机子顶号
	   public int TTAPP_RESULT_LOGIN_OLD_VER_ONLINE = (TTAPP_RESULT_LOGIN_BASE + 5);     ///<设备c顶掉设备b上的旧版本用户
	   public int TTAPP_RESULT_LOGIN_VALID_PASSWD   = (TTAPP_RESULT_LOGIN_BASE + 6);     ///<被拒绝登陆
	   public int TTAPP_RESULT_LOGIN_TIMEOUT        = (TTAPP_RESULT_LOGIN_BASE + 7);     ///<登陆超时
	   
	   //消息错误码
	   public int TTAPP_RESULT_MSG_ERROR                     = (800);       ///<消息错误
	   /**
	    * It shares 800 with the error code above, so a result of 800 cannot tell the two apart.
	    */
	   public int TTAPP_RESULT_MSG_BASE                     = (800);       ///<消息错误起始码
	   public int TTAPP_RESULT_MSG_CANCELSTREAM              = (TTAPP_RESULT_MSG_BASE + 1);        ///<取消流消息
	   public int TTAPP_RESULT_MSG_GETMSGIDFAILED            = (TTAPP_RESULT_MSG_BASE + 2);        ///<获取消息id失败
	   public int TTAPP_RESULT_MSG_SENDSTREAMFAILED        = (TTAPP_RESULT_MSG_BASE + 3);        ///<发送流失败
	   /**
	    * 800 + 50 = 850.
	    */
	   public int TTAPP_RESULT_MSG_STREAM_BASE      = (TTAPP_RESULT_MSG_BASE + 50);              ///<流数据起始码
	   
	   
	   //组相关错误码
	   public int TTAPP_RESULT_GROUP_ERROR        = (1000);     ///<组错误
	   public int TTAPP_RESULT_GROUP_BASE         = (1000);     ///<组错误起始位
	   public int TTAPP_RESULT_GROUP_INVALID_MEMBER    = (TTAPP_RESULT_GROUP_BASE +1); ///<无效成员
	   public int TTAPP_RESULT_GROUP_GROUPFULL            = (TTAPP_RESULT_GROUP_BASE+2);          ///<组满
	   public int TTAPP_RESULT_GROUP_ALLMSG           = (TTAPP_RESULT_GROUP_BASE + 3);            ///<全体组信息
	   public int TTAPP_RESULT_GROUP_SLICE            = (TTAPP_RESULT_GROUP_BASE + 4);            ///<组切片信息
	   public int TTAPP_RESULT_GROUP_OVERDUE              = (TTAPP_RESULT_GROUP_BASE + 5);        ///<组已失效
	   public int TTAPP_RESULT_GROUP_DISBANDED        = (TTAPP_RESULT_GROUP_BASE + 6);            ///<组已解散
	   
	}
	
	//语音编码级别
	public interface AudioRecordLevel {
		/**
		 * Level N is stored as N - 1, giving nine levels from 0 to 8.
		 */
		public int ARL_LEVEL_1 = (0);
		public int ARL_LEVEL_2 = (1);
		public int ARL_LEVEL_3 = (2);
		public int ARL_LEVEL_4 = (3);
		public int ARL_LEVEL_5 = (4);
		public int ARL_LEVEL_6 = (5);
		public int ARL_LEVEL_7 = (6);
		public int ARL_LEVEL_8 = (7);
		public int ARL_LEVEL_9 = (8);
	}
	//语音解码级别
	public interface AudioPlayLevel {
		/**
		 * Uses the same zero-based scheme, but with ten levels, 0 to 9.
		 */
		public int APL_LEVEL_1 = (0);
		public int APL_LEVEL_2 = (1);
		public int APL_LEVEL_3 = (2);
		public int APL_LEVEL_4 = (3);
		public int APL_LEVEL_5 = (4);
		public int APL_LEVEL_6 = (5);
		public int APL_LEVEL_7 = (6);
		public int APL_LEVEL_8 = (7);
		public int APL_LEVEL_9 = (8);
		public int APL_LEVEL_10 = (9);
	}
	
}
