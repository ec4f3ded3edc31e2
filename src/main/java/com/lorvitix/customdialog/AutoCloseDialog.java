/*
 * Shows a NiftyDialogBuilder and dismisses it after a delay. show schedules one dismiss task on a
 * single-thread scheduler, then shuts the scheduler down so it accepts no further tasks. By
 * default the pending delayed task still runs after shutdown, and a later show creates a new
 * scheduler in place of the shut-down one.
 */
package com.lorvitix.customdialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoCloseDialog {

    private ScheduledExecutorService executor;
    private NiftyDialogBuilder niftydialog;

    public AutoCloseDialog(NiftyDialogBuilder dialog){

        executor = Executors.newSingleThreadScheduledExecutor();
        this.niftydialog = dialog;
    }
    public void show(long senconds){

        try {
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            Runnable runner = new Runnable() {
                @Override
                public void run() {

                    niftydialog.dismiss();


                }
            };
            // The delay is taken in milliseconds, so 3000 closes the dialog three seconds after it
            // is shown.
            executor.schedule(runner,senconds, TimeUnit.MILLISECONDS);
            executor.shutdown();
            niftydialog.show();


        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
