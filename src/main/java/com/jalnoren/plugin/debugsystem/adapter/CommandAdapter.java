/*
 * Renders a mixed list of BaseCommand debug entries: getItemViewType maps each command subclass to
 * a view-type constant, onCreateViewHolder inflates the matching layout into the matching holder,
 * and onBindViewHolder passes the command to the holder's bind, which stores it and calls that
 * subclass's refresh. Holders cover titles, plain text, key/value pairs that copy their value on
 * tap, blank spacers, buttons that can also finish the host Activity, switches backed by a
 * callback, and a row of edit texts plus buttons. In that last row the typed values are gathered
 * into an array that is handed to the command when a button is pressed.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.debug.command.BaseCommand;
import com.jalnoren.debug.command.BlankCommand;
import com.jalnoren.debug.command.ButtonCommand;
import com.jalnoren.debug.command.EtAndBtnCommand;
import com.jalnoren.debug.command.PairCommand;
import com.jalnoren.debug.command.SwitchCommand;
import com.jalnoren.debug.command.TextCommand;
import com.jalnoren.debug.command.TitleCommand;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.util.ClipboardUtil;

import java.util.List;

/**
 * 调试设置适配器
 */
public class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.CommandHolder> {

    /**
     * Read without a null check in getItemCount and the bind path, so the list must be non-null.
     */
    private List<BaseCommand> commands;
    private Context context;

    /**
     * These ids link getItemViewType to onCreateViewHolder; both must use the same value for each
     * command type.
     */
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_TEXT = 1;
    private final static int TYPE_PAIR = 2;
    private final static int TYPE_BLANK = 3;
    private final static int TYPE_BUTTON = 4;
    private final static int TYPE_SWITCH = 5;
    private final static int TYPE_ET_AND_BTN = 6;

    public CommandAdapter(Context context, List<BaseCommand> commands) {
        this.context = context;
        this.commands = commands;
    }

    @Override
    public void onBindViewHolder(@NonNull CommandHolder commandHolder, int i) {
        BaseCommand command = commands.get(i);
        commandHolder.bind(command);
    }

    @Override
    public int getItemCount() {
        return commands.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first instanceof that matches decides the type, so a
        // class extending one of these commands gets the type of the earliest listed ancestor.
        BaseCommand baseCommand = commands.get(position);
        if (baseCommand instanceof TitleCommand) {
            return TYPE_TITLE;
        } else if (baseCommand instanceof TextCommand) {
            return TYPE_TEXT;
        } else if (baseCommand instanceof PairCommand) {
            return TYPE_PAIR;
        } else if (baseCommand instanceof BlankCommand) {
            return TYPE_BLANK;
        } else if (baseCommand instanceof ButtonCommand) {
            return TYPE_BUTTON;
        } else if (baseCommand instanceof SwitchCommand) {
            return TYPE_SWITCH;
        } else if (baseCommand instanceof EtAndBtnCommand) {
            return TYPE_ET_AND_BTN;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public CommandHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                // Inflating against the parent with attachToRoot false gives the row layout params
                // from the RecyclerView while leaving RecyclerView to attach it.
                return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.command_title, viewGroup, false));
            case TYPE_TEXT:
                return new TextHolder(LayoutInflater.from(context).inflate(R.layout.command_text, viewGroup, false));
            case TYPE_PAIR:
                return new PairHolder(LayoutInflater.from(context).inflate(R.layout.command_pair, viewGroup, false));
            case TYPE_BLANK:
                return new BlankHolder(LayoutInflater.from(context).inflate(R.layout.command_blank, viewGroup, false));
            case TYPE_BUTTON:
                return new ButtonHolder(LayoutInflater.from(context).inflate(R.layout.command_button, viewGroup, false));
            case TYPE_SWITCH:
                return new SwitchHolder(LayoutInflater.from(context).inflate(R.layout.command_switch, viewGroup, false));
            case TYPE_ET_AND_BTN:
                return new EtAndBtnHolder(LayoutInflater.from(context).inflate(R.layout.command_et_and_btn, viewGroup, false));
            default:
                return null;
        }
    }

    /**
     * 基础类ViewHolder
     */
    class CommandHolder<T extends BaseCommand> extends RecyclerView.ViewHolder {

        /**
         * Set by bind; click listeners read this field when they fire, so they follow the command
         * of the latest bind.
         */
        T command;

        public CommandHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default, which is what BlankHolder relies on since it does not override
         * it.
         */
        public void refresh() {

        }

        public void bind(T command) {
            this.command = command;
            // 刷新指令操作
            refresh();
        }
    }

    /**
     * 标题类ViewHolder
     */
    class TitleHolder extends CommandHolder<TitleCommand> {

        private TextView titleView;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void refresh() {
            titleView.setText(command.getTitle());
        }
    }

    /**
     * 文本类ViewHolder
     */
    class TextHolder extends CommandHolder<TextCommand> {

        private TextView textView;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        @Override
        public void refresh() {
            textView.setText(command.getName());
        }
    }

    /**
     * 键值对类ViewHolder
     */
    class PairHolder extends CommandHolder<PairCommand> {

        private TextView keyView;
        private TextView valueView;

        public PairHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tv_key);
            valueView = itemView.findViewById(R.id.tv_value);

            // Attached once per holder; it reads the current command at click time and does
            // nothing before the first bind or when the value is empty. It copies getValue, not
            // the callback value that refresh may display.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (command == null) return;
                    if (TextUtils.isEmpty(command.getValue())) return;
                    ClipboardUtil.copy(v, command.getValue());
                }
            });
        }

        @Override
        public void refresh() {
            keyView.setText(command.getKey());
            // A callback takes precedence over the stored value and is queried on each refresh, so
            // rebinding shows its current value.
            if (command.getCallback() != null) {
                valueView.setText(command.getCallback().getValue());
            } else {
                valueView.setText(command.getValue());
            }
        }
    }

    class BlankHolder extends CommandHolder<BlankCommand> {

        public BlankHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * 按钮类ViewHolder
     */
    class ButtonHolder extends CommandHolder<ButtonCommand> {

        private Button button;

        public ButtonHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
        }

        @Override
        public void refresh() {
            if (command == null) return;
            button.setText(command.getName());
            // Replaced on every refresh; the handler runs the command's own listener first and
            // then finishes the host if isFinish is set.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (command.getOnClickListener() != null) {
                        command.getOnClickListener().onClick(view);
                    }
                    if (command.isFinish()) {
                        // The cast works only when the adapter was built with an Activity context;
                        // otherwise the exception is swallowed and nothing finishes.
                        try {
                            ((Activity) context).finish();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * 开关SwitchHolder
     */
    class SwitchHolder extends CommandHolder<SwitchCommand> {

        private Switch switchView;
        private TextView describeView;
        private View lineView;

        public SwitchHolder(@NonNull View itemView) {
            super(itemView);
            switchView = itemView.findViewById(R.id.swi);
            describeView = itemView.findViewById(R.id.tv_describe);
            lineView = itemView.findViewById(R.id.view_line);
        }

        @Override
        public void refresh() {
            if (command == null) return;
            switchView.setText(command.getName());
            // getCallback is dereferenced without a null check, so a SwitchCommand must have a
            // callback; the switch shows its current value.
            switchView.setChecked(command.getCallback().getValue());
            // Each toggle is forwarded to the callback of whatever command the holder holds at
            // that moment.
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    command.getCallback().changeSwitch(isChecked);
                }
            });
            // The description and its divider line are shown or hidden together, based on whether
            // the description is non-empty.
            if (!TextUtils.isEmpty(command.getDescribe())) {
                describeView.setText(command.getDescribe());
                describeView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                describeView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }
    }

    class EtAndBtnHolder extends CommandHolder<EtAndBtnCommand> {

        private RecyclerView etList;
        private RecyclerView btnList;

        /**
         * One entry per edit text, seeded from each pair's second value and updated as the user
         * types; the whole array is passed to command.click.
         */
        private String[] values;

        public EtAndBtnHolder(@NonNull View itemView) {
            super(itemView);
            etList = itemView.findViewById(R.id.rv_ets);
            btnList = itemView.findViewById(R.id.rv_btns);
        }

        @Override
        public void refresh() {
            if (command == null) return;
            // EditText列表
            if (command.getEditTextList() != null && command.getEditTextList().size() != 0) {
                // A fresh array is built each refresh: pairs ("host","a") and ("port","80") give
                // {"a","80"}. When the command has no edit texts this is skipped and the field
                // keeps its earlier value, which is null on a new holder.
                values = new String[command.getEditTextList().size()];
                for (int i = 0; i < command.getEditTextList().size(); i++) {
                    values[i] = command.getEditTextList().get(i).second;
                }
                // One span in the vertical orientation, so the items stack in a single column.
                etList.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
                etList.setAdapter(new BaseAdapter<Pair<String, String>>(R.layout.item_edittext, command.getEditTextList()) {
                    @Override
                    protected void convert(BaseViewHolder holder, final Pair<String, String> item) {
                        holder.setTvText(R.id.tv_name, item.first);
                        EditText et = (EditText) holder.getView(R.id.et);
                        // The text is set before this watcher is added, so the initial value does
                        // not pass through afterTextChanged.
                        et.setText(item.second);
                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The row's layout position is used as the array index, which
                                // relies on rows being in the same order as the edit text list.
                                // The values field is read when the text changes, so after a
                                // refresh writes go into the new array.
                                values[holder.getLayoutPosition()] = editable.toString();
                            }
                        });
                    }
                });
            }

            // Button列表
            if (command.getButtonList() != null && command.getButtonList().size() != 0) {
                // Same single vertical column as the edit text list.
                btnList.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
                btnList.setAdapter(new BaseAdapter<String>(R.layout.item_button, command.getButtonList()) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        Button button = (Button) holder.getView(R.id.btn);
                        button.setText(item);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the button's layout position and the values array as it
                                // is at click time, so the command sees what the user has typed so
                                // far.
                                command.click(holder.getLayoutPosition(), values);
                            }
                        });
                    }
                });
            }
        }

    }

}
