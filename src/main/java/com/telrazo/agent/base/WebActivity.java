package com.telrazo.agent.base;

import com.telrazo.agent.mine.KeFuActivity;

/**
 * Shows the "url" extra under its "title" extra; KeFuActivity already does that.
 */
public class WebActivity extends KeFuActivity {
}
