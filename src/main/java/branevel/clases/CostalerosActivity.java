package branevel.clases;

import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the costaleros layout with no further logic.
 */
public class CostalerosActivity extends ParentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_costaleros);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_costaleros, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The root view is still found after super.onDestroy; its drawables are released so they
		// can be collected.
		super.unbindDrawables(findViewById(R.id.activityCostaleros));
		System.gc();
	}

}
