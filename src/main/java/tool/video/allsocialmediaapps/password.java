/*
 * Runs a four-digit PIN screen whose job comes from the integer extra "from_where": 0 changes the
 * stored PIN, 1 sets a new PIN and switches the lock on, 2 only checks the PIN and closes on a
 * match, and 3 checks it and switches the lock off. mode keeps that job for the whole session,
 * while step tracks which screen of the job is showing. click_num feeds each keypad press into
 * setDigit, which fills the dots and a digit array. On the fourth digit setDigit advances, saves
 * or rejects the entry. The PIN digits and the lock flag are kept in a WebViewDbHelper as settings
 * 1 to 4 and 0. The back button and onBackPressed step back one screen inside modes 0 and 1 and
 * otherwise close.
 */
package tool.video.allsocialmediaapps;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class password extends AppCompatActivity {

     /**
      * Four placeholders that show one asterisk per digit typed on the current screen; every reset
      * of the entry blanks all of them.
      */
     public TextView dot1;
    public TextView dot2;
    public TextView dot3;

    public TextView dot4;
    public TextView titleView;
    /**
     * Number of digits typed on the current screen, 0 to 4; setDigit uses it as the next array
     * index, and the delete key uses it to pick the dot to blank.
     */
    public int digitCount = 0;
    public ImageView backButton;
//mode 0 mean change password
    //mode 1 mean switch on password
    //mode 2 mean open setting
    //mode 3 mean switch off password
   public int mode=5;
    /**
     * onCreate overwrites this default. In mode 0 it runs 0 (current PIN), 1 (new PIN), 2
     * (confirm); in mode 1 it runs 0 (new PIN), 1 (confirm); in modes 2 and 3 it stays equal to
     * the mode, which sends digits to enteredDigits.
     */
    public int step=1;

     /**
      * Read in onCreate for the current PIN and written when a new PIN or the lock flag is saved.
      */
     private WebViewDbHelper passwordStore;
    //passwordStore--->Saved password
    //the array of entered password
    private int []enteredDigits=new int[4];
    //the array of Confirmed password
    private int []confirmDigits=new int[4];
    //Saved password config
    private int []savedDigits=new int[4];

    @SuppressLint("WrongConstant") @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window.requestFeature must run before any content is set, so it comes ahead of
        // setContentView; content transitions exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        // Plays a 500 ms explode animation when the screen enters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode transition = new Explode();
            transition.setDuration(500);
            getWindow().setEnterTransition(transition);
        }
        setContentView(R.layout.activity_password);
        dot1=findViewById(R.id.pas1);
        dot2=findViewById(R.id.pas2);
        dot3=findViewById(R.id.pas3);
        dot4=findViewById(R.id.pas4);
        titleView=findViewById(R.id.title);

        backButton=findViewById(R.id.back_pass);
//        creating and initialize object of our password store
        passwordStore =new WebViewDbHelper(this);
        //getting intent
        Intent intent=getIntent();
        // The default 5 marks a missing extra; it is caught just below and the screen closes at
        // once.
        step=intent.getIntExtra("from_where",5);

        if(step==5)
        {
            Toast.makeText(this, "An unexpected error occurred", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        else
        {
            // mode keeps the caller's value from here on, while step is reset below for mode 1 and
            // then moves as screens change.
            mode=step;
        // 0 to change password || 2 to open setting ||3 to disable password must inter current password
            if(step==0||step==2||step==3)
                {
                    try
                    {
                        // Modes that begin by checking the current PIN load it here; each setting
                        // holds one digit as a string, so ids 1 to 4 give the first to fourth
                        // digit.
                        savedDigits[0]=Integer.parseInt(passwordStore.getSettingValue(1));
                        savedDigits[1]=Integer.parseInt(passwordStore.getSettingValue(2));
                        savedDigits[2]=Integer.parseInt(passwordStore.getSettingValue(3));
                        savedDigits[3]=Integer.parseInt(passwordStore.getSettingValue(4));
                    }
                    catch (Exception e)
                    {

                    }

                }
                else
                    // 1 to turn on password mode
                    if(step==1)
                    {
                        // Mode 1 starts at step 0, so the first four digits land in enteredDigits
                        // as the new PIN.
                        this.step=0;
                    }
        }

        // The button is shown only on a confirm screen (mode 0 step 2, mode 1 step 1) and is
        // hidden again whenever it is used.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                //to enter new password
                if(mode==0)
                {
                    backButton.setVisibility(View.INVISIBLE);
                    // Moves from the confirm screen (step 2) back to the new-PIN screen (step 1)
                    // and restarts that entry from the first dot.
                    step--;
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    digitCount=0;
                    titleView.setText(getResources().getString(R.string.Enter_new_password));
                }
                else
                    // to inter  password when turn on password
                    if(mode==1)
                    {
                        backButton.setVisibility(View.INVISIBLE);
                        // Returns from step 1 to step 0, so the next four digits again go to
                        // enteredDigits as the new PIN.
                        step--;
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        digitCount=0;
                        titleView.setText(getResources().getString(R.string.Enter_your_password));
                    }
            }
        });


    }

    /**
     * Keypad handler for the keys with ids num0 to num9, numd and numc; each digit key passes the
     * current count and its own value to setDigit.
     */
    public void click_num(View v) {

        switch (v.getId()) {
            case R.id.num1:
                setDigit(digitCount,1);
                break;
            case R.id.num2:
                setDigit(digitCount,2);
                break;
            case R.id.num3:
                setDigit(digitCount,3);
                break;
            case R.id.num4:
                setDigit(digitCount,4);
                break;
            case R.id.num5:
                setDigit(digitCount,5);
                break;
            case R.id.num6:
                setDigit(digitCount,6);
                break;
            case R.id.num7:
                setDigit(digitCount,7);
                break;
            case R.id.num8:
                setDigit(digitCount,8);
                break;
            case R.id.num9:
                setDigit(digitCount,9);
                break;
            case R.id.num0:
                setDigit(digitCount,0);
                break;
            case R.id.numd:
                // Delete does nothing on an empty entry; otherwise it blanks the dot of the last
                // digit. For example, with digitCount 3 it blanks dot3, lowers the count to 2 and
                // zeroes enteredDigits[2].
                if(digitCount>=1)
                {
                    if(digitCount==1)
                    {
                        dot1.setText("");
                    }
                    else if(digitCount==2)
                    {
                        dot2.setText("");
                    }
                    else if(digitCount==3)
                    {
                        dot3.setText("");
                    }
                    else
                    {
                        dot4.setText("");
                    }

                    digitCount--;
                    enteredDigits[digitCount]=0;
                }
                break;
            // Clear resets the count and all four enteredDigits, so the next key starts again at
            // the first dot.
            case R.id.numc:
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                digitCount=0;
                enteredDigits[0]=0;
                enteredDigits[1]=0;
                enteredDigits[2]=0;
                enteredDigits[3]=0;
                break;
        }
    }

    /**
     * Stores one digit at position digitCount and shows its asterisk; on the fourth digit it acts
     * on the finished entry according to mode and step. The parameter holds the position, while
     * this.digitCount is the field it advances.
     */
    @SuppressLint("WrongConstant")
    private void setDigit(int digitCount,int number) {
        if(digitCount==0)
            dot1.setText("*");
        else if(digitCount==1)
            dot2.setText("*");
        else if(digitCount==2)
            dot3.setText("*");
        else
            dot4.setText("*");

        // Step 1 writes to confirmDigits and every other step to enteredDigits. In mode 0 this
        // puts the new PIN in confirmDigits and its repeat in enteredDigits. In mode 1 the new PIN
        // goes to enteredDigits and the repeat to confirmDigits. Both comparisons below check the
        // two arrays against each other either way.
        if(step==0)
            enteredDigits[digitCount]=number;
        else
            if(step==1)
                confirmDigits[digitCount]=number;
            else
                enteredDigits[digitCount]=number;
        this.digitCount++;
        // Nothing more happens until the fourth digit. Then each branch advances and returns,
        // saves and finishes, or falls through to the wrong-PIN reset at the end.
        if(this.digitCount==4)
        {
            //to inter this process mode must to equal 0
            if(mode==0)
            {
                //to chang password
                if(step==0)
                {
                    //this mean user put current password true
                    //then put new password
                    //must to check it with the saved password
                    boolean matches=true;
                    // Every position is compared with no early stop; a single differing digit
                    // makes the entry wrong.
                    for(int i=0;i<=3;i++)
                    {
                        if(enteredDigits[i]!=savedDigits[i])
                            matches=false;
                    }
                    if(matches)
                    {
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        this.digitCount=0;
                        titleView.setText(getResources().getString(R.string.Enter_new_password));
                        // Moves to step 1; on a mismatch the code instead falls through to the
                        // reset at the end and stays on step 0.
                        step++;
                        return;
                    }
                }
                else
                    //this mean user put current password true
                    //then put confirm new password
                    if(step==1)
                    {
                        //clear variable use to get confirm password
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        this.digitCount=0;
                        titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                        // The new PIN is taken as typed with no check, and step becomes 2; the
                        // back button is shown so the new PIN can be retyped.
                        step++;
                        backButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    else
                        {
                            //this mean user put current password true
                            //then put confirm new password
                            //have to put confirm password same of the first password that which he put previously
                            boolean matches=true;
                            for(int i=0;i<=3;i++)
                            {
                                if(confirmDigits[i]!=enteredDigits[i])
                                    matches=false;
                            }
                            //if the digits match
                            if(matches)
                            {
                                //save the new password
                                for(int i=0;i<=3;i++)
                                    this.passwordStore.updateSetting(i+1, String.valueOf(enteredDigits[i]));
                                // After the four digits, setting 0 is set to "true", so finishing
                                // a PIN change also leaves the lock switched on.
                                this.passwordStore.updateSetting(0, "true");
                                finish();
                                return;
                            }
                        }
            }
            else
                    if(mode==1)
                    {
                        //this mean user want turn on password
                        if(step==0)
                        {
                            //first show screen to put the confirm password
                            this.showConfirmPrompt();
                            backButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        else
                            {
                                //chang to test if confirm password equal to the first password if so:
                                //save the password then close
                                boolean matches=true;
                                for(int i=0;i<=3;i++)
                                {
                                    if(enteredDigits[i]!=confirmDigits[i])
                                        matches=false;
                                }
                                //if the digits match
                                if(matches)
                                {
                                    //save the new password
                                    for(int i=0;i<=3;i++)
                                        this.passwordStore.updateSetting(i+1, String.valueOf(enteredDigits[i]));
                                    // Saves the same way as a PIN change: digits as settings 1 to
                                    // 4, then "true" in setting 0 before closing.
                                    this.passwordStore.updateSetting(0, "true");
                                    finish();
                                    return;
                                }
                            }
                    }
                    else
                        //open setting mode
                        if(mode==2)
                        {
                            boolean matches=true;
                            for(int i=0;i<=3;i++)
                            {
                                if(enteredDigits[i]!=savedDigits[i])
                                    matches=false;
                            }
                            //if the digits match
                            if(matches)
                            {
                                // A correct PIN just closes the screen; this mode changes no
                                // setting.
                                finish();
                                return;
                            }
                        }
                        else
                            //for disable password mode must put current password
                            if(mode==3)
                            {
                                // Checks the PIN like mode 2; on a match it writes "false" to
                                // setting 0 and leaves the stored digits in place before closing.
                                boolean matches=true;
                                for(int i=0;i<=3;i++)
                                {
                                    if(enteredDigits[i]!=savedDigits[i])
                                        matches=false;
                                }
                                //if the digits match
                                if(matches)
                                {
                                    //then save the setting
                                    this.passwordStore.updateSetting(0,"false");
                                    finish();
                                    return;
                                }
                            }
                            else
                                return;

            //wrong password: clear the entry and tell the user
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            this.digitCount=0;
            // The message is shown on the view with id re_pass; step is unchanged, so the same
            // screen is typed again.
            Snackbar.make(findViewById(R.id.re_pass),
                    getResources().getString(R.string.Please_enter_correct_passwort)
                    ,Snackbar.LENGTH_LONG).show();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // From the confirm screen of a PIN change, back returns to the new-PIN screen instead of
        // closing.
        if(mode==0&&step==2)
        {
            backButton.setVisibility(View.INVISIBLE);
            step--;
            titleView.setText(getResources().getString(R.string.Enter_new_password));
            dot1.setText("");
            dot2.setText("");
            dot3.setText("");
            dot4.setText("");
            digitCount=0;
        }
        else
        {
            // On the current-PIN or new-PIN screen of a change, back closes without saving
            // anything.
            if((mode==0&&step==1)||(mode==0&&step==0))
            {
                finish();
            }
            else
                {
                    // From the confirm screen of turning the lock on, back steps back one screen
                    // and restarts the entry.
                    if(mode==1&&step==1)
                    {
                        backButton.setVisibility(View.INVISIBLE);
                        step--;
                        dot1.setText("");
                        dot2.setText("");
                        dot3.setText("");
                        dot4.setText("");
                        digitCount=0;
                        titleView.setText(getResources().getString(R.string.Enter_your_password));
                    }
                    else
                        {
                            // Modes 2 and 3, and the new-password screen of mode 1, leave without
                            // changing any setting.
                            finish();
                        }
                }
        }
    }

   /**
    * Used only by mode 1 after the new PIN is typed: it blanks the dots, resets the count and
    * raises step, which switches setDigit over to confirmDigits.
    */
   private void showConfirmPrompt() {
       this.dot1.setText("");
       this.dot2.setText("");
       this.dot3.setText("");
       this.dot4.setText("");
       this.digitCount = 0;
       this.titleView.setText(this.getResources().getString(R.string.Enter_Confirm_password));
       this.step++;
   }
}
