/*
 * Inflates the main layout and registers itself as the click listener of two buttons. onClick
 * switches on the view id, and both the button1 case and the default case break without further
 * action.
 */
package com.rallara.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rallara.parser.R;

public class MainActivity extends Activity implements View.OnClickListener{
	private Button iTestButton;
	private Button iTestFeiyouButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        iTestButton = (Button)findViewById(R.id.button1);
        iTestButton.setOnClickListener(this);
        
        iTestFeiyouButton = (Button)findViewById(R.id.button2);
        iTestFeiyouButton.setOnClickListener(this);
        
    }
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button1:
			break;
		default:
			break;
		}
	}
}
