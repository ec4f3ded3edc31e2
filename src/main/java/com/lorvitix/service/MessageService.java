/*
 * Keeps a chat listener on the shared XMPP connection while a user id is stored, and turns each
 * incoming message into a notification plus two broadcasts. onStartCommand builds the notification
 * template and starts a Messagethread, which connects through XmppManager and registers the
 * listener. The listener then reuses that template and the message fields for every message. A
 * broadcast of the registered action with "cmd" 0 disconnects and stops the service, and onDestroy
 * detaches the listener.
 */
package com.lorvitix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lorvitix.R;
import com.lorvitix.activity.OtherProfileActivity;
import com.lorvitix.activity.SnapDetailActivity;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class MessageService extends Service {
    private XMPPConnection xmpp;
    private String body;
    private Long fromId;
    private Long toId;
    private long userId;
	private int type;
	private SharedPreferences sp;
	private Messagethread messageThread=null;
	
	public static int CMD_STOP_SERVICE = 0;
	private CommandReceiver cmdReceiver;
	
	private Intent messageIntent=null;
	private PendingIntent messagePendingIntent=null;
	private int messageNotificationId = 1000;
	private Notification messageNotification=null;
	private NotificationManager messageNotificatioManager=null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sp = super.getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
		// 0, the default when nothing is stored, makes onStartCommand stop the service instead of
		// connecting.
		userId = sp.getLong("userId", 0);
		cmdReceiver = new CommandReceiver(); 
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("AAAAA");
    	registerReceiver(cmdReceiver, intentFilter);
    	if(userId!=0){ 	
    		// Built before the thread starts, so the notification already exists when the listener
    		// that thread registers first uses it.
    		messageNotification = new Notification ();
    		messageNotification.icon = R.drawable.notification_icon;
    		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    		messageNotification.defaults = Notification.DEFAULT_SOUND; 
    		messageNotificatioManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
    		// A connection thread still running from an earlier start is interrupted before a new
    		// one is started.
    		if(messageThread!=null){
    			if(messageThread.isAlive()){
    			messageThread.interrupt();
    			}
    		}	
    		messageThread = new Messagethread();
        	messageThread.start();
    	}else{
    		this.stopSelf();
    		System.out.println("----------没有进来关闭服务");
    	}
    	
		return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	
	@Override
    public void onDestroy() {
		System.out.println("服务被关闭");
    	super.onDestroy();
    	unregisterReceiver(cmdReceiver);
    	if(xmpp!=null){
    		xmpp.getChatManager().removeChatListener(listener);
    	}
    }
	

	/**
	 * Returns a fixed non-empty string, which the message listener requires before it handles a
	 * message.
	 */
	public String getServerMessage(){
		return "yes!";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	class Messagethread extends Thread{
		@Override
		public void run() {
			try {
				if(xmpp ==null){
					xmpp = XmppManager.getInstance();
				}
				Boolean isConnect = XmppManager.xmppconnect();
	            System.out.println("----------连接上没有isConnect="+isConnect);
	            if(isConnect){
	            	// Removing the listener before adding it keeps repeated starts from
	            	// registering it twice on the shared connection.
	            	if(xmpp.getChatManager().getChatListeners()!=null){
	            		xmpp.getChatManager().removeChatListener(listener);
	            	}
	            	xmpp.getChatManager().addChatListener(listener);
	            }else{
	            	MessageService.this.stopSelf();
	            }
			}catch(Exception e){
				e.printStackTrace();
				MessageService.this.stopSelf();
			}
		}
	}
	
	private ChatManagerListener listener = new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createLocal) {
            chat.addMessageListener(new MessageListener() {
    			@Override
    			public void processMessage(Chat chat, Message message) {
    				try {
	    				String serverMessage = getServerMessage();
	    				if (serverMessage != null && !"".equals(serverMessage)) {
	    						// body format: type-xmpp-fromId-xmpp-toId-xmpp-text
	    						String msg[] = message.getBody().split("-xmpp-",4);				
	    						if(msg.length!=4){
	    							return;
	    						}
	    						if(msg.length==4){
	    							type = Integer.valueOf(msg[0]);
	    							fromId = Long.valueOf((msg[1]));
	    							toId = Long.valueOf((msg[2]));
	    							body = msg[3];	
	    						}
		    					// Types 1 and 2 open the sender's profile by fromId; every other
		    					// type opens SnapDetailActivity with toId as itemId.
		    					switch(type){
		    					case 1 :
		    					case 2 :
			    					messageIntent = new Intent(MessageService.this,OtherProfileActivity.class);
			    					messageIntent.putExtra("userId", fromId);
			    					messageIntent.putExtra("from", "Notification");
			    					// Request code 0 with FLAG_UPDATE_CURRENT keeps one
			    					// PendingIntent per target activity and overwrites its extras
			    					// with this message's values.
			    					messagePendingIntent = PendingIntent.getActivity(MessageService.this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    						break;
		    			       default:
		    			    	messageIntent = new Intent(MessageService.this,SnapDetailActivity.class);
		    					messageIntent.putExtra("itemId", toId);
		    					messageIntent.putExtra("from", "Notification");
		    					messagePendingIntent = PendingIntent.getActivity(MessageService.this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);		    						
		    					}
	    						
		    					messageNotification.tickerText = body;
		    					messageNotification.setLatestEventInfo(MessageService.this,"蜜咖告知", body, messagePendingIntent);  	
		    					// Ids go 1000, 1001, 1000 and so on: the value after the increment
		    					// resets to 1000 once it reaches 1002, so a third message replaces
		    					// the first notification.
		    					messageNotificatioManager.notify(messageNotificationId++, messageNotification);
		    					messageNotificationId = (messageNotificationId <1002)?messageNotificationId:1000;
	    					
	    					Intent intent0 = new Intent();
	    					intent0.setAction("BBBBB");
	    					sendBroadcast(intent0);
	    					Intent intent = new Intent();
	    					intent.setAction("la.mika.android.haveNew");
	    					sendBroadcast(intent);
	    				}
    				}catch(Exception e){
    					e.printStackTrace();
    				}
    			}
    		});
        }
    };
    
    /**
     * cmd defaults to -1 when absent, so only an explicit 0 disconnects the shared connection and
     * stops the service.
     */
    private class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == CMD_STOP_SERVICE) {
                if (xmpp != null && xmpp.isConnected())
                    xmpp.disconnect();
    			MessageService.this.stopSelf();
            }
        }
    }

}
