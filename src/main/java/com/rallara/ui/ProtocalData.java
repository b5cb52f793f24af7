/*
 * Activity that shows the main layout and registers two buttons with itself as click listener.
 * onClick switches on the view id with no cases, so a click changes nothing.
 */
package com.rallara.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rallara.parser.R;

public class ProtocalData extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Both buttons send their clicks to this activity's onClick.
        iTestButton = (Button)findViewById(R.id.button1);
        iTestButton.setOnClickListener(this);
        
        iTestFeiyouButton = (Button)findViewById(R.id.button2);
        iTestFeiyouButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		}
	}
	
	private Button iTestButton;
	private Button iTestFeiyouButton;
}
