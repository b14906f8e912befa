/*
 * Runs a four-digit PIN screen as three phases chosen from the "from_where" extra held in mode.
 * Mode 1 starts at phase 1 to set a new PIN and switch the lock on. Other modes start at phase 0
 * by checking the stored PIN; after a match, mode 2 closes, mode 3 switches the lock off and mode
 * 0 goes on to set a new PIN. click_num routes digit keys to enterDigit, which fills storedDigits
 * in phase 1 and enteredDigits otherwise, then compares the two arrays on the fourth digit. The
 * PIN digits and the lock flag are kept in a WebViewDbHelper as settings 1 to 4 and 0.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

//for change password
public class password2 extends AppCompatActivity {

//phase 0 first screen ==> to enter password either open setting ,turn off password mode,wanna chang password
//phase 1 => new password phase is showing to user if wanna chang password or turn on password mode
//phase 2 => showing to confirm password
    public int phase=0;
    public TextView dot1;
    public TextView dot2;
    public TextView dot3;
    /**
     * Number of digits typed on the current screen. The fourth digit is handled without raising
     * it, so it stays between 0 and 3.
     */
    public int index;
    public TextView dot4;
    public TextView titleView;
    //mode 0 mean chang password
    //mode 1 mean turn on password
    public int mode;
    public ImageView backButton;
    /**
     * Settings store: ids 1 to 4 hold the PIN digits as strings and id 0 holds the lock flag.
     */
    private WebViewDbHelper passwordStore;
    //passwordStore--->User password


    //the array of entered password
    private int []enteredDigits=new int[4];
    //User password
    private int []storedDigits=new int[4];

    @SuppressLint("WrongConstant") @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window.requestFeature must run before any content is set; the 500 ms explode enter
        // animation exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode transition = new Explode();
            transition.setDuration(500);
            getWindow().setEnterTransition(transition);
        }
        setContentView(R.layout.activity_password2);
        dot1=findViewById(R.id.pas1);
        dot2=findViewById(R.id.pas2);
        dot3=findViewById(R.id.pas3);
        dot4=findViewById(R.id.pas4);
        titleView=findViewById(R.id.title);
        backButton=findViewById(R.id.back_pass);

        passwordStore =new WebViewDbHelper(this);
        //get intent
        Intent intent=getIntent();
        mode=intent.getIntExtra("from_where",5);

        // Every mode except 1 starts by checking the current PIN, so the stored digits are read
        // here; each setting holds one digit parsed with Integer.parseInt.
        if(mode!=1)
        {
            storedDigits[0]=Integer.parseInt(passwordStore.getSettingValue(1));
            storedDigits[1]=Integer.parseInt(passwordStore.getSettingValue(2));
            storedDigits[2]=Integer.parseInt(passwordStore.getSettingValue(3));
            storedDigits[3]=Integer.parseInt(passwordStore.getSettingValue(4));
        }
        else
            if(mode==1)
                phase=1;



        // Hidden at start; it is later shown on the new-PIN screen of mode 0 and on each confirm
        // screen.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                    // In mode 0 phase 1 the button closes the screen. From phase 2 it returns to
                    // phase 1 with a fresh entry and the title for that mode.
                    if(mode==0&&phase==1)
                        finish();
                    phase--;
                    dot1.setText("");
                    dot2.setText("");
                    dot3.setText("");
                    dot4.setText("");
                    index=0;
                    if(mode==1)
                        titleView.setText(getResources().getString(R.string.Enter_your_password));
                    else
                        if(mode==0)
                        titleView.setText(getResources().getString(R.string.Enter_new_password));
                    // Mode 0 keeps the button because its phase 1 uses it to close; mode 1 hides
                    // it because phase 1 is its first screen.
                    backButton.setVisibility(mode==0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Handler for the keys num0 to num9, numd and numc; each digit key passes its value to
     * enterDigit.
     */
    public void click_num(View v) {

        switch (v.getId()) {
            case R.id.num1:
                enterDigit(1);
                break;
            case R.id.num2:
                enterDigit(2);
                break;
            case R.id.num3:
                enterDigit(3);

                break;
            case R.id.num4:
                enterDigit(4);
                break;
            case R.id.num5:
                enterDigit(5);
                break;
            case R.id.num6:
                enterDigit(6);
                break;
            case R.id.num7:
                enterDigit(7);
                break;
            case R.id.num8:
                enterDigit(8);
                break;
            case R.id.num9:
                enterDigit(9);
                break;
            case R.id.num0:
                enterDigit(0);
                break;
            case R.id.numd:
                // Delete blanks the last shown dot and lowers index; for example, index 2 blanks
                // dot2 and becomes 1. The arrays are left alone because the next digit overwrites
                // that position, and dot4 needs no case since index never passes 3.
                if(index>=1)
                {
                    if(index==1)
                    {
                        dot1.setText("");
                    }
                    else if(index==2)
                    {
                        dot2.setText("");
                    }
                    else if(index==3)
                    {
                        dot3.setText("");
                    }
                    index--;
                }
                break;
            case R.id.numc:
                // Clear resets only index and the dots; old digits stay in the arrays until they
                // are overwritten.
                index=0;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                break;
        }
    }

    /**
     * In phase 0, storedDigits holds the PIN read in onCreate. Phase 1 overwrites it with the new
     * PIN, so in phase 2 the same comparison checks the repeated entry against the new PIN.
     */
    @SuppressLint("WrongConstant")
    private void enterDigit (int digit)
    {
        if(phase==1)
        {
            if(index==0)
            {
                dot1.setText("*");
                storedDigits[0]=digit;
                index++;
            }
            else if(index==1)
            {
                dot2.setText("*");
                storedDigits[1]=digit;
                index++;
            }
            else if(index==2)
            {
                dot3.setText("*");
                storedDigits[2]=digit;
                index++;
            }
            else
            {
                dot4.setText("*");
                storedDigits[3]=digit;
                // The new PIN is taken without a check; phase 2 asks for it again and shows the
                // back button.
                phase=2;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                index=0;
                titleView.setText(getResources().getString(R.string.Enter_Confirm_password));
                backButton.setVisibility(View.VISIBLE);
            }
        }
        else
            {
                if(index==0)
                {
                    dot1.setText("*");

                    enteredDigits[0] = digit;
                    this.index++;

                }
                else
                    if(index==1)
                    {
                        dot2.setText("*");
                        enteredDigits[1] = digit;
                        this.index++;
                    }
                    else
                        if(index==2)
                        {
                            dot3.setText("*");
                            enteredDigits[2] = digit;
                            this.index++;
                        }
                        else
                        {

                            dot4.setText("*");

                            enteredDigits[3] = digit;
                            // The loop stops at the first difference by setting i to 4; for
                            // example, 1234 against 1243 sets correct to false at i 2.
                            boolean correct=true;
                            for(int i=0;i<4;i++)
                                if (enteredDigits[i]!=storedDigits[i]) {
                                    correct = false;
                                    i=4;
                                }
                            if(correct)
                            {
                                // After a correct current PIN, mode 2 only closes, mode 3 stores
                                // "false" in setting 0, and mode 0 goes to the new-PIN screen.
                                if(this.phase==0)
                                {
                                    if(this.mode==2)
                                         finish();
                                    else
                                        if(this.mode==3)
                                        {
                                            this.passwordStore.updateSetting(0,"false");
                                            finish();
                                        }
                                    else
                                        if(this.mode==0)
                                        {
                                            // Phase 1 makes the next four digits overwrite
                                            // storedDigits with the new PIN.
                                            this.phase=1;
                                            index=0;
                                            dot1.setText("");
                                            dot2.setText("");
                                            dot3.setText("");
                                            dot4.setText("");
                                            index=0;
                                            titleView.setText(getResources().getString(R.string.Enter_new_password));
                                            backButton.setVisibility(View.VISIBLE);
                                        }
                                }
                                else
                                {
                                    //confirmed password: save it
                                    if(this.mode==1)
                                   {
                                       // Mode 1 saves the confirmed digits and also switches the
                                       // lock on by writing "true" to setting 0.
                                       this.passwordStore.updateSetting(1,String.valueOf(enteredDigits[0]));
                                       this.passwordStore.updateSetting(2,String.valueOf(enteredDigits[1]));
                                       this.passwordStore.updateSetting(3,String.valueOf(enteredDigits[2]));
                                       this.passwordStore.updateSetting(4,String.valueOf(enteredDigits[3]));
                                       this.passwordStore.updateSetting(0,"true");
                                       finish();
                                   }
                                    else
                                        if(this.mode==0)
                                        {
                                            // Mode 0 replaces only the digits; setting 0 keeps its
                                            // value.
                                            this.passwordStore.updateSetting(1,String.valueOf(enteredDigits[0]));
                                            this.passwordStore.updateSetting(2,String.valueOf(enteredDigits[1]));
                                            this.passwordStore.updateSetting(3,String.valueOf(enteredDigits[2]));
                                            this.passwordStore.updateSetting(4,String.valueOf(enteredDigits[3]));
                                            finish();
                                        }
                                }

                            }
                            else
                            {
                                // A wrong entry blanks the dots and restarts at index 0 in the
                                // same phase, with a message on the re_pass view.
                                dot1.setText("");
                                dot2.setText("");
                                dot3.setText("");
                                dot4.setText("");
                                index=0;
                                Snackbar.make(findViewById(R.id.re_pass),getResources().getString(R.string.Please_enter_correct_passwort),Snackbar.LENGTH_LONG).show();
                            }

                        }
            }
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Back from the new-PIN screen of a change closes without saving.
        if(mode==0&&phase==1)
        {
            finish();
        }
        else
            if(phase==2)
            {
                // From the confirm screen, back returns to phase 1, where the new PIN is typed
                // again from the start.
                phase--;
                dot1.setText("");
                dot2.setText("");
                dot3.setText("");
                dot4.setText("");
                index=0;
                if(mode==1)
                    titleView.setText(getResources().getString(R.string.Enter_your_password));
                else
                    if(mode==0)
                    titleView.setText(getResources().getString(R.string.Enter_new_password));
                // In mode 0 the button leaves the new-password screen, so it stays shown there.
                backButton.setVisibility(mode==0 ? View.VISIBLE : View.INVISIBLE);
            }
            else
                finish();
    }
}
