// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversationlist.ConversationListFragment), not served by Maven Central.
// The conversations of the in-memory store that the data processor lets through, newest first, each
// drawn by the first provider that takes it (again when a user's info comes); a tap opens the conversation unless the behaviour
// listener handles it.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements RongIMClient.OnStoreChangedListener,
        RongUserInfoManager.UserDataObserver {
    private final List<BaseUiConversation> items = new ArrayList<BaseUiConversation>();
    private ConversationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        RongUserInfoManager.getInstance().addUserDataObserver(this);
        onStoreChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
        RongUserInfoManager.getInstance().removeUserDataObserver(this);
    }

    @Override
    public void onUserUpdate(UserInfo info) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStoreChanged() {
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        List<Conversation> conversations = processor.filtered(RongIMClient.getInstance().getConversationList(processor.supportedTypes()));
        items.clear();
        for (Conversation conversation : conversations) {
            items.add(new BaseUiConversation(conversation));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<BaseConversationProvider> providers = RongConfigCenter.conversationListConfig().getProviderManager().getProviders();
        private final IViewProviderListener<BaseUiConversation> listener = new IViewProviderListener<BaseUiConversation>() {
            @Override
            public void onViewClick(int clickType, BaseUiConversation data) {
            }
        };

        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isItemViewType(items.get(position))) {
                    return i;
                }
            }
            return providers.size() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return providers.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final BaseUiConversation item = items.get(position);
            providers.get(holder.getItemViewType()).bindViewHolder(holder, item, position, items, listener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationListBehaviorListener behavior = RongConfigCenter.conversationListConfig().getBehaviorListener();
                    if (behavior != null && behavior.onConversationClick(v.getContext(), v, item)) {
                        return;
                    }
                    RouteUtils.routeToConversationActivity(v.getContext(), item.mCore.getConversationType(), item.mCore.getTargetId(), null);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ConversationListBehaviorListener behavior = RongConfigCenter.conversationListConfig().getBehaviorListener();
                    return behavior != null && behavior.onConversationLongClick(v.getContext(), v, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
