/*
 * Holds one lazily created XMPPConnection shared across the app and connects it as the current
 * user. getInstance builds it with SASL, security mode and compression off and reconnection on.
 * xmppconnect connects and logs in, and on any failure disconnects and discards the connection so
 * the next call builds a fresh one.
 */
package com.lorvitix.service;

import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.Tool;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppManager {
	/**
	 * The host comes from the "xmpp.host" system property, with a built-in default.
	 */
	private static String CONNECT_IP = System.getProperty("xmpp.host", "203.0.113.10");
	private static int Port = 5222;
	private static String SERVICE_NAME = "xmpp.example";
	private static XMPPConnection xmpp;
	
	static {
	    try {
	        // Class.forName initializes ReconnectionManager, running its static initializer before
	        // any connection is created.
	        Class.forName("org.jivesoftware.smack.ReconnectionManager"); 
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	private XmppManager(){
		
	}
	public static XMPPConnection getInstance(){
		if(xmpp==null){
			System.out.println("初始化对象");
			ConnectionConfiguration config = new ConnectionConfiguration(CONNECT_IP, Port, SERVICE_NAME);     
	        // 设置是否使用SASL验证
	        config.setSASLAuthenticationEnabled(false); 
	        // 设置该连接是否使用安全连接
	        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
	        // 设置是否进行压缩
	        config.setCompressionEnabled(false);
	        // 设置是否允许断线重连
	        config.setReconnectionAllowed(true);
	        // 设置发送在线状态
	        config.setSendPresence(true);
			xmpp = new XMPPConnection(config);
		}
		return xmpp;
	}
	public static Boolean xmppconnect(){
		 Boolean isConnect=false;
		try {
			System.out.println("推送id="+String.valueOf(ConstantValue.snapUser.getUserId()));
			if(xmpp==null){
				xmpp = getInstance();
			}
			xmpp.connect();       
			// 登陆
			xmpp.login(""+ConstantValue.snapUser.getUserId(),Tool.getMD5("<PASSWORD_SALT>"+String.valueOf(ConstantValue.snapUser.getUserId())));       				
			String url = xmpp.getHost();// 获取"链接到的主机"
			String sessionID = xmpp.getConnectionID();// 获取会话ID
			int post = xmpp.getPort();// 获取"链接到的主机端口"			
			if(xmpp.isConnected()){
				xmpp.addConnectionListener(new ConnectionListener() {
					@Override
					public void reconnectionSuccessful() {
						}					
					@Override
					public void reconnectionFailed(Exception arg0) {
						}					
					@Override
					public void reconnectingIn(int arg0) {
						}
					@Override
					public void connectionClosedOnError(Exception arg0) {
						System.out.println("连接异常"+arg0);
					}
					@Override
					public void connectionClosed() {
						}
				});
				String sessionInfo = "userName " +xmpp.getUser()+" Connected to " + url + " via port " + post
                +" with ID "+ sessionID;
				System.out.println(sessionInfo);
				isConnect = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a failed login after a successful connect, discards the
			// shared connection.
			if(xmpp != null){
				xmpp.disconnect();
			}
			xmpp=null;
		}
		return isConnect;
	}
	
	public static void clearXMPPConnection(){
		if(xmpp != null){
			xmpp.disconnect();
		}
		xmpp=null;
	}
	
}
