/*
 * Receives each transaction state a dispatcher passes to its listeners.
 */
package com.networkbench.agent.impl.support;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

/**
 * 事务Callback
 */
public interface TransactionCallback
{
  void onTransaction(NBSTransactionState transactionState);
}
