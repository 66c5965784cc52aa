package com.norreza.employer.android;

/**
 * Base for the employer's list screens: page statistics come from BasePageActivity, request
 * results and single login from BaseAsyncActivity.
 */
public abstract class EmployerBaseActivity extends BasePageActivity {
}
