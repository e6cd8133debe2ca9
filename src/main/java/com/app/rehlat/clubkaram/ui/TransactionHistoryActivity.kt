package com.app.rehlat.clubkaram.ui

import com.app.rehlat.ui.BaseActivity

/** A screen that lies outside this part of the app: it opens, and shows nothing of its own. */
class TransactionHistoryActivity : BaseActivity()
