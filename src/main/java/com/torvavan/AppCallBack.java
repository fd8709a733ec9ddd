package com.torvavan;

import com.torvavan.group.IGroup;
import com.torvavan.user.IOwner;
import com.torvavan.user.IUser;

/*****************************************
 *             App回调接口集合
 *             IAppCallBack
 ****************************************/

public interface AppCallBack {
	
    /**
     * App的初始化结果回调
     * @param result : 错误码 	参考Constants.TORVAVANResult
     */
    public void onConnect(int result);

    /**
     * 返回 App的连接断开
     * @param result : 错误码 	参考Constants.TORVAVANResult
     */
    public void onDisconnect(int result);

    /**
     * 返回App的逻辑服务器的连接结果
     * 如果连接成功，返回App身份信息
     * @param result : 错误码 	参考Constants.TORVAVANResult
     * @param this_user : 当前登录的用户身份信息
     */
    public void onLogin(int result, IOwner this_user);
    /**
     * 用户发起创建一个新的组返回接口
     * 如果创建成功，返回新的群组信息
     * @param result 	:错误码 	参考Constants.TORVAVANResult
     * @param its_group : 群组信息
     * @param audit : 群组是否是需要审核的话这里是false
     */
    public void onCreateGroup(int result, IGroup its_group, boolean audit);
    /**
     * 当App向服务器请求加入一个群组的回调接口
     * 如果请求加入成功，返回新的群组信息
     *	    result 	： 错误码 	参考Constants.TORVAVANResult
     *		its_group	：群组信息
     *		audit 	： 加入群组失败 需要审核
     */
    public void onJoinGroup(int result, IGroup its_group, boolean audit);
    /**
     * 当App要求退出某个群时返回
     *		result		：错误码		参考Constants.TORVAVANResult
     *		its_group	：退出的群组信息
     */
    public void onExitGroup(int result, IGroup its_group);
    
    
    /**
     * 当App要求发布文本消息时返回
     *		result		：错误码		参考Constants.TORVAVANResult
     *		its_group	：发送消息的群组信息
     *		uuid		：消息ID			在消息发送时得到此ID
     *		seq			：消息序列号	在消息发送时得到此序列号
     *		send_time	：发送消息的时间
     */
     public void onGroupSendText(int result, IGroup its_group, long seq, long send_time, long uuid);
	/**
     * 当App要求发布流媒体数据时返回
     *		result		：错误码		参考Constants.TORVAVANResult
     *		its_group	：发送流数据的群组信息
     *		uuid		：流ID			在消息发送时得到此ID
     *		seq			：流序列号	在cancel时需要用到
     *		send_time	：发送消息的时间
     */
     public void onGroupSendStream(int result,IGroup its_group, long seq, long send_time, long uuid);
    /**
     * 当App接收到自己所在的群里的聊天信息时调用此函数通知UI层显示信息
     *      group	：		Group信息		返回最新的Group信息，如果Group信息没有改变 返回时 为null
     *      user	：		发信息的用户信息	发信息的用户信息,如果用户信息没有改变 返回时为null 此时相应的无法获取到相应的user_ID
     *      seq     ：      同发送端的消息序列号
     *      send_time : 	发送消息的时间
     *      text 	: 		聊天信息内容
     */
    public void onNotifyGroupRecvText(IGroup group, IUser user,long seq, long send_time, String text);
    
    /**
     * 当App接收到自己所在的群里的语音聊天信息时调用此函数通知UI层显示信息
     *      group : 发流的群信息
     *      user: 发送者信息
     *      seq: 标识流
     *      recvtype: 接收类型
     *      send_time: 发送时间
     *      param: 流参数
     */
    public void onNotifyGroupRecvStream(IGroup group, IUser user,long seq, int recvtype, long send_time, String param);
    
    /**
     * 当App接收到自己所在群有新用户加入的通知时调用此函数通知UI层显示信息
     */
    public void onNotifyGroupUserJoin(IGroup group, IUser group_user, IUser who);
    
    /**
     * 当App接收到自己所在群有用户退出的通知时调用此函数通知UI层显示信息
     *      user  : 已经退出群了 
     */
    public void onNotifyGroupUserExit(IGroup group, IUser user);
    
    /**
     * 流使用权变化
     * is_enable:当前是否有流使用权
     */
    public void onStreamEnable(boolean is_enable);
}
