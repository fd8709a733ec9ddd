/*
 * Hands network transactions to registered callbacks on a background executor. submit marks a
 * state and schedules a TransactionSender. The sender strips the query string from URLs not
 * matched by an excluded snippet, notifies every listener under the listener-list lock, then makes
 * sure a socket to the loopback address is open. The listener and snippet collections are each
 * guarded by their own monitor, so they may be changed while tasks run.
 */
package com.networkbench.agent.impl.support;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.AgentLog;
import com.networkbench.agent.impl.util.Preconditions;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * 事务分发类
 */
public class TransactionDispatcher {
    private static final int SOCKET_PORT = 1324;
    private static final String LOCAL_HOST = "127.0.0.1";

    private Socket socket;
    /**
     * Iterated under its own lock in TransactionSender.run, so additions through addListener wait
     * until a notification pass ends.
     */
    private List<TransactionCallback> listeners = new LinkedList<>();
    private final Set<String> includedUrls = new HashSet<>();
    private final Set<String> excludedUrls = new HashSet<>();
    private Executor executor;

    /**
     * 使用给定执行器创建分发器的新实例
     *
     * @param executor 用于执行事务任务的执行器。
     */
    public TransactionDispatcher(Executor executor) {
        // Starts with no include or exclude snippets.
        this(executor, new LinkedList<>(), new LinkedList<>());
    }

    /**
     * 使用给定的执行器和给定的URL片段（包含/排除）创建分发器
     *
     * @param executor           用于执行事务任务
     * @param includedUrlSnippet 要包含的URL片段列表
     * @param excludedUrlSnippet 要排除的URL片段列表
     */
    public TransactionDispatcher(Executor executor, List<String> includedUrlSnippet, List<String> excludedUrlSnippet) {

        this.executor = executor;
        addIncludedUrls(includedUrlSnippet);
        addExcludedUrls(excludedUrlSnippet);
    }

    public int listenerCount() {
        return this.listeners.size();
    }

    public void submit(NBSTransactionState transactionState) {

        AgentLog.log(AgentLog.TAG, "add " + transactionState + "to queue");
        // When ifInQueue reports true the call returns without scheduling; otherwise the state is
        // marked before its task reaches the executor.
        if (transactionState.ifInQueue())
            return;
        transactionState.markAsEnqueue();
        // The executor decides the thread, so listeners run off the caller's thread unless it runs
        // tasks inline.
        this.executor.execute(new TransactionSender(transactionState));
    }

    public void addListener(TransactionCallback listener) {
        Preconditions.checkNotNull(listener);
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * 添加要包含的URL片段
     *
     * @param includedUrlSnippet URL列表
     */
    public void addIncludedUrls(List<String> includedUrlSnippet) {
        synchronized (this.includedUrls) {
            this.includedUrls.addAll(includedUrlSnippet);
            // Null entries are dropped so the contains check in isUrlAllowed never receives null,
            // which String.contains would reject with NullPointerException.
            this.includedUrls.remove(null);
        }
    }

    public void addExcludedUrls(List<String> excludedUrlSnippet) {
        synchronized (this.excludedUrls) {
            this.excludedUrls.addAll(excludedUrlSnippet);
            this.excludedUrls.remove(null);
        }
    }

    private class TransactionSender implements Runnable {
        private NBSTransactionState transactionState;

        private TransactionSender(NBSTransactionState transactionState) {
            Preconditions.checkNotNull(transactionState);
            this.transactionState = transactionState;
        }

        private boolean isIgnored(NBSTransactionState transactionState) {
            return false;
        }

        private boolean isUrlAllowed(String txUrl) {

            synchronized (TransactionDispatcher.this.excludedUrls) {
                for (String excluded : TransactionDispatcher.this.excludedUrls) {
                    if (txUrl.contains(excluded)) {
                        return false;
                    }
                }
            }
            return true;
        }

        public void run() {
            if (isIgnored(this.transactionState)) {
                return;
            }
            String url = this.transactionState.getUrl();
            if (isUrlAllowed(url)) {
                int qmarkIndex = url.indexOf("?");
                if (qmarkIndex != -1) {
                    this.transactionState.setUrl(url.substring(0, qmarkIndex));
                }
            }
            synchronized (TransactionDispatcher.this.listeners) {
                for (TransactionCallback listener : TransactionDispatcher.this.listeners) {
                    // Listeners run while the list is locked, so a slow callback delays
                    // addListener callers and any other sender task.
                    listener.onTransaction(this.transactionState);
                }
            }

            InetAddress serverAddr;
            try {
                // Loopback address and fixed port; the opened socket is stored on the dispatcher
                // and shared by later tasks.
                serverAddr = InetAddress.getByName(LOCAL_HOST);
                // The first run opens the connection, later runs keep it; a closed one is opened
                // again. Connection failures are only printed, so the task ends without throwing.
                if (socket == null || socket.isClosed())
                    socket = new Socket(serverAddr, SOCKET_PORT);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
