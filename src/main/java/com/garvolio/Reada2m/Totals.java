/*
 * Full-screen activity that draws a totals screen from a background thread onto a SurfaceView.
 * While seqnum is 10000, each render pass reads three private files: a time in milliseconds, a
 * date string and a count. It draws them over a bitmap. A touch in the top-left corner sets seqnum
 * to 1, so the next pass writes "0" to five time files and a zeroed date string to five date
 * files, then puts seqnum back to 10000. A touch in the top-right corner opens SurfaceMenu and
 * ends the process, and so does any pause.
 */
package com.garvolio.Reada2m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Totals extends Activity {
	
    FastRenderView renderView;
    public String time;
    private static final String TAG = null;
	/**
	 * File names in the app's private storage. The reset branch overwrites the oldTime, oldDate,
	 * w1 and p1 files, but only oldTime3File and oldDate3File are read back for display.
	 */
	private static final String oldTime2File = "oldTime2.txt";
	private static final String oldDate2File = "oldDate2.txt";
	private static final String oldTime3File = "oldTime3.txt";
	private static final String oldDate3File = "oldDate3.txt";
	
	private static final String oldTime4File = "oldTime4.txt";
	private static final String oldDate4File = "oldDate4.txt";
	
	private static final String w1OldTimeFile = "w1_oldTime.txt";
	private static final String w1OldDateFile = "w1_oldDate.txt";
	
	private static final String originalTimeFile = "originaltime.txt";
	private static final String p1OldTimeFile = "p1_oldTime.txt";
	private static final String p1OldDateFile = "p1_oldDate.txt";
    public static String rout;
    public static String routimes;
    public int alfnum =1; 
    public int activnm =1; 
    /**
     * Screen state shared by the touch handler on the UI thread and the render thread. 10000 means
     * draw the saved totals each pass. 1 means reset the saved files once, after which run() sets
     * it back to 10000.
     */
    public int seqnum = 10000;
	private int mon;
	private int dy;
	private int yr;
	private int h;
	private int m;
	private int sec;
	private String routi;
	public long timeDiff;
    long boxnum = 1;
 
    private Calendar c;
    private String hi;
    private String mi;
    private String moni;
    private String seci;
    private String dyi;
    private String yri;
    public float myx;
    public float myy;
    public int tempx = 100;
    public int tempy = 0;
    public long times;
    public long i;
    public long alltime;
    public int boxx;
	public long beginTime;
    public long timeDiv;
    public long LastTime;
    public String begintimes;
    public String originaltimes;
    public long originaltime;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        renderView = new FastRenderView(this);
        setContentView(renderView);
        
    }
 
    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new render thread on every resume. pause() is the only place that stops it.
        renderView.resume();
		
    }
 
    @Override
    protected void onPause() {

        super.onPause();
        renderView.pause();
 
    }
 
    class FastRenderView extends SurfaceView implements Runnable {
 
        Thread renderThread = null;
        SurfaceHolder holder;
        /**
         * Written by the UI thread in resume() and pause() and read by the render loop on every
         * pass. Being volatile lets the loop see the change to false.
         */
        volatile boolean running = false;
        
 
        public FastRenderView(Context context) {
            super(context);
            holder = getHolder();
           
        }
 
        public void resume() {
            running = true;
            renderThread = new Thread(this);
            renderThread.start();
        }
        
 		@Override
 		public boolean onTouchEvent(MotionEvent event) {
 			
 			if (event.getAction() == MotionEvent.ACTION_DOWN) {
 				
 				myx = event.getX();
 				myy = event.getY();
 				
 				// Top-right corner (x above 353, y below 37) opens SurfaceMenu, finishes this
 				// activity and exits the whole process, so nothing after this block runs.
 				if (event.getX() > 353 && event.getY() < 37) {
 					

 			  	        Intent myIntent = new Intent(Totals.this, SurfaceMenu.class);
 			  	        Totals.this.startActivity(myIntent);
 			  	        finish();
 					   System.exit(0);
 					
 				}
 				// Top-left corner only requests the reset. The render thread does the file writes
 				// on its next pass.
 				if (event.getX() < 127.5 && event.getY() < 37.5){
 				seqnum = 1;
				}
                 
 			}
 			if (event.getAction() == MotionEvent.ACTION_MOVE) {
 				
				myx = event.getX();
				myy = event.getY();
				
				if (event.getX() > 353 && event.getY() < 37) {
					

			  	        Intent myIntent = new Intent(Totals.this, SurfaceMenu.class);
			  	        Totals.this.startActivity(myIntent);
			  	        finish();
					   System.exit(0);
					
				}
				
				// Same corner as the ACTION_DOWN test, but 250/2 and 74/2 are integer divisions
				// giving 125 and 37. A drag is therefore matched in a slightly smaller area than
				// the 127.5 by 37.5 used for a tap.
				if (event.getX() < 250/2 && event.getY() < 74/2){
				seqnum=1;
				}
				
			}
		     
				// Returning true consumes the gesture, so later MOVE events for it keep coming to
				// this view.
				return true;
			}
    

        @Override
        public void run() {
 
        	// Paints are built once per thread start, not per frame. p (130px) draws the title and
        	// time, and k (30px) draws the date, the notes and the count.
        	Paint r = new Paint();
        	r.setTypeface(Typeface.MONOSPACE);
    		r.setTextSize(36);
    		r.setColor(Color.BLACK);
        	
            Paint p = new Paint();
    		p.setTypeface(Typeface.MONOSPACE);
    		p.setTextSize(130);
    		p.setColor(Color.WHITE);
    		
    		Paint k = new Paint();
    		k.setTypeface(Typeface.MONOSPACE);
    		k.setTextSize(30);
    		k.setColor(Color.WHITE);
    		
    		Paint H = new Paint();
    		H.setTypeface(Typeface.MONOSPACE);
    		H.setTextSize(24);
    		H.setColor(Color.WHITE);
    		
    		Paint D = new Paint();
    		D.setTypeface(Typeface.MONOSPACE);
    		D.setTextSize(82);
    		D.setColor(Color.WHITE);
    		
        	while (running) {
                // Spins without sleeping until the surface exists. Locking the canvas before then
                // would give no canvas to draw on.
                if (!holder.getSurface().isValid())
                    continue;
 
                Canvas canvas = holder.lockCanvas();
                
              
                // Each pass redraws the background and rereads every file, so values written by
                // the reset branch appear on the following pass.
                if(seqnum==10000){
                
            	Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.totals);
                canvas.drawBitmap(b, 0, 0, null);
                
                alltime = 0;
                
                try {
                	
                	// Reads one byte at a time and turns each byte into one char, so only
                	// single-byte text comes back intact. rout is set only after a byte is read,
                	// so an empty file leaves rout at its previous value.
                	FileInputStream in5 = openFileInput(oldTime3File);

        	    		int c4;
        	            String rout2=""; 
        	            
                    while( (c4 = in5.read()) != -1){

                    	rout2 = rout2 + Character.toString((char)c4);
 
                    	rout=rout2;
                    }

                	in5.close();

                 // A missing file, an unparsable value, or rout still null makes this throw. The
                 // empty catch then skips the title, time and notes for that pass. Example: file
                 // text "12345" gives LastTime 12345, drawn as "12.345".
                 LastTime=Long.valueOf(rout);
                 
        		// alltime is cleared at the top of each pass, so here it just equals LastTime.
        		alltime = alltime+LastTime;
 	            canvas.drawText("Read-a2m", 0, 275, p);
 	            canvas.drawText((LastTime/1000f) + "", 0, 400, p); 
 	           canvas.drawText("These are fastest times,", 0, 450, k);
 	           canvas.drawText("not the last/latest times.", 0, 480, k);
 	             
                 
	 		}  
                  catch(Exception e3){ 
	            	  
	            	       } 
                
                try {
                	FileInputStream in5 = openFileInput(oldDate3File);

        	    		int c2;
        	            String routi2=""; 
                    while( (c2 = in5.read()) != -1){

                    	routi2 = routi2 + Character.toString((char)c2);
                    	routi=routi2;
                    }

                	in5.close();
     
	            	// The date text is drawn as stored, with a leading space. If the file is
	            	// missing, the exception is swallowed and no date is drawn.
	            	canvas.drawText(" " + routi, 150, 152, k);
	 		}    
	            	   catch(Exception e10){ 
	            	           } 
                try {
                	FileInputStream in5 = openFileInput("p1_times.txt");

        	    		int c5;
        	            String routimes2=""; 
        	            
                    while( (c5 = in5.read()) != -1){

                    	routimes2 = routimes2 + Character.toString((char)c5);
 
                    	routimes=routimes2;
                    }

                	in5.close();
                	// TAG is null, so these log calls run with a null tag.
                	Log.d(TAG, "old count file successfully read" + routimes);
                	
				    // Count from p1_times.txt, which the reset branch does not touch. On any read
				    // or parse failure the catch draws "0 DONE", so a count line appears on every
				    // totals pass.
				    times = Long.valueOf(routimes);
      
	            	canvas.drawText( times + " DONE", 0, 520, k);   
	 		}    
	            	   catch(Exception e2){ 
	            		   
	            		   Log.e(TAG, "Error reading old timefile:" + routimes);
	            	            	   times = 0;
	            	            	   canvas.drawText( times + " DONE", 0, 520, k);
	            	           } 
                
                }
                
             // Reset branch. seqnum is set back first, so one touch causes one reset, unless
             // another touch lands before the pass runs.
             if(seqnum==1){

            seqnum=10000;
            timeDiff = 0;
            
            // Every time file receives the text "0". Each write has its own try, so a failed file
            // is logged and the remaining writes still run.
            rout=Long.toString(timeDiff);
   		
            try {

    			// MODE_PRIVATE replaces any earlier file contents.
    			FileOutputStream out = openFileOutput(p1OldTimeFile, Context.MODE_PRIVATE);
    			out.write(rout.getBytes());
    			out.close();
    			Log.d(TAG, "File successfully saved");
    		} catch (Exception e) {
    			Log.e(TAG, "Still error saving file:");

    			}
            
            timeDiff = 0;
            
            rout=Long.toString(timeDiff);
    		
            try {

    			FileOutputStream out = openFileOutput(oldTime2File, Context.MODE_PRIVATE);
    			 out.write(rout.getBytes());
    			 out.close();
    			Log.d(TAG, "File successfully saved");
    		} catch (Exception e) {
    			Log.e(TAG, "Still error saving file:");
    			}
            
            timeDiff = 0;
            
            rout=Long.toString(timeDiff);
    		
            try {

    			 FileOutputStream out3 = openFileOutput(oldTime3File, Context.MODE_PRIVATE);
    			 out3.write(rout.getBytes());
    			 out3.close();
    			Log.d(TAG, "File successfully saved");
    		} catch (Exception e) {
    			Log.e(TAG, "Still error saving file:");
    			}
            
            timeDiff = 0;
            
            rout=Long.toString(timeDiff);
    		
            try {

    			 FileOutputStream out6 = openFileOutput(oldTime4File, Context.MODE_PRIVATE);
    			 out6.write(rout.getBytes());
    			 out6.close();
    			Log.d(TAG, "File successfully saved");
    		} catch (Exception e) {
    			Log.e(TAG, "Still error saving file:");
    			}
            
            timeDiff = 0;
            
            rout=Long.toString(timeDiff);
    		
            try {

    			 FileOutputStream out7 = openFileOutput(w1OldTimeFile, Context.MODE_PRIVATE);
    			 out7.write(rout.getBytes());
    			 out7.close();
    			Log.d(TAG, "File successfully saved");
    		} catch (Exception e) {
    			Log.e(TAG, "Still error saving file:");
    			}
            
            hi = Integer.toString(0);
            mi = Integer.toString(0);
            yri = Integer.toString(0);
            moni = Integer.toString(0);
            dyi = Integer.toString(0);
            seci = Integer.toString(0);
            
            // Builds "0/0/0 0:0:0 ?" and writes it to the five date files. On the next pass the
            // date line shows this string and the time shows 0.0.
            routi = moni + "/" + dyi + "/" + yri + " " + hi + ":" + mi + ":" + seci + " ?";
            
            try 
				{

					FileOutputStream out41 = openFileOutput(p1OldDateFile, Context.MODE_PRIVATE);
					out41.write(routi.getBytes());
					out41.close();
					Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
					Log.d(TAG, "old time File successfully saved");
				} 
				catch (Exception e) 
				{
					Log.e(TAG, "Still error saving old time file:");
				} 
            
			try 
			{

				FileOutputStream out2 = openFileOutput(oldDate2File, Context.MODE_PRIVATE);
				out2.write(routi.getBytes());
				out2.close();
				Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
				Log.d(TAG, "old time File successfully saved");
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "Still error saving old time file:");
			} 
			
			try 
			{

				FileOutputStream out3 = openFileOutput(oldDate3File, Context.MODE_PRIVATE);
				out3.write(routi.getBytes());
				out3.close();
				Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
				Log.d(TAG, "old time File successfully saved");
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "Still error saving old time file:");
			} 
			
			try 
			{

				FileOutputStream out3 = openFileOutput(oldDate4File, Context.MODE_PRIVATE);
				out3.write(routi.getBytes());
				out3.close();
				Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
				Log.d(TAG, "old time File successfully saved");
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "Still error saving old time file:");
			} 
			
			try 
			{

				FileOutputStream out3 = openFileOutput(w1OldDateFile, Context.MODE_PRIVATE);
				out3.write(routi.getBytes());
				out3.close();
				Log.d(TAG, "mmmmmmmmmmmmmmmmmmmmmm" + routi);
				Log.d(TAG, "old time File successfully saved");
			} 
			catch (Exception e) 
			{
				Log.e(TAG, "Still error saving old time file:");
			} 
			
            }

               // Posted after both branches. In a reset pass nothing was drawn on this canvas, and
               // the totals return on the next pass.
               holder.unlockCanvasAndPost(canvas);
              
            }
        }
 
        
 
        /**
         * Called from onPause. If the activity is finishing, the process exits at once.
         */
        public void pause() {
               if (isFinishing()) {
            	   finish();
            	   System.exit(0);
        }

        // Clearing running lets the loop end after its current pass, so join() can return.
        running = false;
 
        // The loop body never repeats. Both the normal path and the interrupted path finish and
        // exit the process, so a paused screen is never resumed.
        while (true) {
            try {

                renderThread.join();
                finish();
                System.exit(0);
                
            } catch (InterruptedException ie) {
            	finish();
        	   System.exit(0);
            }
  
        }

    }
 
}
}
