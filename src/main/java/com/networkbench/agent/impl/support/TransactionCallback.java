package com.networkbench.agent.impl.support;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

/**
 * 事务Callback
 */
public abstract interface TransactionCallback
{
  /**
   * Called with each reported transaction state.
   */
  public abstract void onTransaction(NBSTransactionState transactionState);
}
