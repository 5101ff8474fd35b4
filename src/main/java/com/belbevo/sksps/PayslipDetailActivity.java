package com.belbevo.sksps;

import com.belbevo.sksps.activities.ScreenActivity;

/** A pay slip's screen: it shows the title its caller passes ("Pay Slip Details"). */
public class PayslipDetailActivity extends ScreenActivity {
}
