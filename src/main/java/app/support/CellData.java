/*
 * Holds one card of the feed: its identity fields, a header and a footer kept apart from the body
 * cells, and the cards nested in it. Each body cell points back to the card through its d field,
 * which is set whenever the cell joins. getCells gives the flat order that CellStore lays out.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the feed: a container type, its id, the cells it holds (header and footer
 * included) and the cards nested in it.
 */
public class CellData {

    public String id;

    public String identify;

    public String type;

    public JSONObject extras;

    /** The card's style. */
    public CellStyle i;

    public ParseContext parseContext;

    public BaseCell header;

    public BaseCell footer;

    protected List<BaseCell> cells = new ArrayList<>();

    protected List<CellData> childCards = new ArrayList<>();

    public List<BaseCell> getCells() {
        // A new list is built on each call, so adding to the result leaves the card unchanged;
        // header and footer are left out when null.
        List<BaseCell> all = new ArrayList<>();
        if (header != null) {
            all.add(header);
        }
        all.addAll(cells);
        if (footer != null) {
            all.add(footer);
        }
        return all;
    }

    /** Same as getCells: header, cells and footer. */
    public List<BaseCell> c() {
        return getCells();
    }

    public List<BaseCell> getChildren() {
        // Gives only the body cells, as the live list itself, so changes made to it skip setting
        // d.
        return cells;
    }

    public void setCells(List<BaseCell> cells) {
        // A null list empties the body. A cell identical to the header or the footer is dropped,
        // and every cell that is kept has its d pointed at this card.
        this.cells.clear();
        if (cells != null) {
            for (BaseCell cell : cells) {
                if (cell != header && cell != footer) {
                    cell.d = this;
                    this.cells.add(cell);
                }
            }
        }
    }

    public void addCell(BaseCell cell) {
        if (cell != null) {
            cell.d = this;
            cells.add(cell);
        }
    }

    public void removeCell(BaseCell cell) {
        cells.remove(cell);
    }

    public void addChildCard(CellData card) {
        childCards.add(card);
    }

    public CellData findChildCard(String id) {
        // Only direct children are searched, and the first equal id wins; a card without an id
        // never matches, not even a null id.
        for (CellData card : childCards) {
            if (card.id != null && card.id.equals(id)) {
                return card;
            }
        }
        return null;
    }
}
