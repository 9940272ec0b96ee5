/*
 * Fills each home-screen widget of this provider with a random text read from the assets. For
 * every widget id, it picks a number, reads the matching he/hefa file and shows the text. It also
 * sets up two taps: tapping the text sends an update broadcast back to this provider, which picks
 * new texts, and tapping the image opens WidgetBig with the text and the number.
 */
package ir.renmeto.help;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import ir.renmeto.nahj.R;
import ir.renmeto.nahj.WidgetBig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
    	boolean isfa = setting.getBoolean("farsi", false);
        ComponentName thisWidget = new ComponentName(context,WidgetProvider.class);
        // The ids come from the manager rather than from appWidgetIds, so every placed widget is
        // refreshed on each update call.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {

        	// Each widget draws its own number, so different widgets can show different texts.
        	Random r = new Random();
        	// nom is 1 to 480 and the file number is nom+1, so files "he/hefa2.god" to
        	// "he/hefa481.god" are read.
        	int nom=r.nextInt(480)+1;
        	InputStream inputStream = null;
        	String txt = "NULL";
        	try {
    		
    			inputStream = context.getResources().getAssets().open("he/hefa"+(nom+1)+".god") ;
    		    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8000);
    		    StringBuilder sb = new StringBuilder();
    		    String line;
    		    while ((line = reader.readLine()) != null) {
    		        sb.append(line + "\n");
    		    }
    			// Asterisk pairs become spaces, the same cleanup MyFragment does.
    			txt = sb.toString().replace("**", " ");
    		    
    		} catch (IOException e) {
    			// text stays "NULL" when the asset can't be read
    		} finally {
    		    try {
    		        inputStream.close();
    		    } catch (IOException e) {
    		        e.printStackTrace();
    		    }
    		}
        	RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        	// The farsi preference decides whether Tools.fa processes the text before it is shown.
        	if(isfa){
            remoteViews.setTextViewText(R.id.update, Tools.fa(txt));
        	}else{
        	remoteViews.setTextViewText(R.id.update, txt);	
        	}
            //pendingintent
            Intent ins = new Intent(context, WidgetProvider.class);
            ins.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            ins.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Request code 0 with FLAG_UPDATE_CURRENT means all widgets share one broadcast
            // PendingIntent whose extras are replaced each time; tapping any widget's text reruns
            // onUpdate for all of them.
            PendingIntent pins = PendingIntent.getBroadcast(context, 0, ins, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.update, pins);

            Intent v = new Intent(context, WidgetBig.class);
            v.putExtra("text", txt);
            v.putExtra("nom", nom);
            v.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            v.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            v.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);          
            // The widget id as request code gives each widget its own PendingIntent, so each
            // keeps its own text and nom extras.
            PendingIntent pv = PendingIntent.getActivity(context, widgetId, v, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.imageView1, pv);

            // Each widget gets its own RemoteViews, so its text and tap targets are set
            // independently.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }
}
