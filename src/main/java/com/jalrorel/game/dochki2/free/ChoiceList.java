package com.jalrorel.game.dochki2.free;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A choice list backed by radio buttons or check boxes.
 */
public class ChoiceList extends Item {
	// The SELECTION TYPE declared at creation of choice
	protected int selectionType = 0;
	protected int counter = 0;

	/**
	 * One RadioGroup holds the children for every selection type; size() is its child count.
	 */
	protected RadioGroup radioGroup = new RadioGroup(AppCtrl.context);
	protected CheckBoxListener listener = new CheckBoxListener(this);
	protected TextFont font = TextFont.getDefaultFont();

	/**
	 * Constructs a new, empty ChoiceList of the declared SELECTION TYPE.
	 * @param label The string to be used in visual representations of the ChoiceList
	 * @param selectionType SELECTION TYPE of the ChoiceList
	 */
	public ChoiceList(String label, int selectionType) {
		this(label, selectionType, new String[0], null);
	}

	/**
	 * Construct a new ChoiceList using given params.
	 * @param label The string to be used in visual representations of the ChoiceList
	 * @param type SELECTION TYPE of the ChoiceList (1, 2 or 4)
	 * @param items Preset list of the ChoiceList items
	 * @param icons Preset list of the ChoiceList icons
	 */
	public ChoiceList(String label, int type, String [] items, Image [] icons) {
		// Only selection types 1, 2 and 4 are accepted.
		if (type != 1 &&
			type != 2 &&
			type != 4) {
           throw new IllegalArgumentException();
        }
        
		// Icons, when given, pair with items by index; a null items array throws
		// NullPointerException in the loop below.
		if ((icons != null) && (icons.length != items.length)) {
           throw new IllegalArgumentException();
        }
        
		selectionType = type;

        // Items are appended in array order, so element i keeps index i.
        for (int i = 0; i < items.length; i++) {
            append(items[i], (icons == null) ? null : icons[i]);
        }

		setLabel(label);
		setMainView(radioGroup);
	}

	/**
	 * Returns the number of elements in the ChoiceList.
	 * @return Number of elements in the ChoiceList.
	 */
	public int size() {
		return radioGroup.getChildCount();
	}

	/**
	 * Appends an element, with the specified String and Image to the ChoiceList. The Image may be null.
	 * @param stringPart The String part of the element to be added
	 * @param imagePart The Image part of the element to be added, or null if there is no image part.
	 * @return elemNum The index of the position at which the element was inserted, counting from zero.
	 */
	public int append(String stringPart, Image imagePart) {
		// Appending inserts at the end, so an empty list returns index 0.
		insert(size(), stringPart, imagePart);
		return (size() - 1);
	}

	/**
	 * Inserts a new button with the given text into the ChoiceList. The image part is not shown.
	 * @param position The index at which to insert the element (must be between 0 and size() inclusive)
	 * @param stringPart The String to be inserted
	 * @param imagePart Image part of the element to be inserted, or null if there is no image part.
	 */
	public void insert(int position, String stringPart, Image imagePart) {
		if (stringPart == null) {
			throw new NullPointerException();
		}
        
		// position equal to size() is allowed and appends at the end.
		if ((position < 0) || (position > size())) {
			throw new IndexOutOfBoundsException();
		}

		CompoundButton uiChild = null;
		
		// type 2 uses check boxes, the other types use radio buttons
		if (selectionType == 2) {
			uiChild = new CheckBox(AppCtrl.context);
		} else {
			uiChild = new RadioButton(AppCtrl.context);
		}
		
		uiChild.setText(stringPart);
		// All children share one listener instance.
		uiChild.setOnCheckedChangeListener(listener);
		
		// add it to the parent list, finally
		radioGroup.addView(uiChild, position);
	}

	/**
	 * Returns the selection state of an element in the ChoiceList.
	 * @param elemNum The index of the element that is queried
	 * @return selectionState The selection state of the indicated element
	 */
	public boolean isSelected(int elemNum) {
		if ((elemNum < 0) || (elemNum >= size())) {
			throw new IndexOutOfBoundsException();
		}

		// The cast holds because insert only adds CompoundButton children.
		return ((CompoundButton) radioGroup.getChildAt(elemNum)).isChecked();
	}

	/**
	 * Returns the state of the Choice flags of the ChoiceList.
	 * @param selectedArray Receives values of the flags at each index of ChoiceList that
	 * corresponds to the set value in the user interface.
	 * @return elementsSelected The number of elements that were selected.
	 */
	public int getSelectedFlags(boolean[] selectedArray) {
		if (selectedArray == null) {
			throw new NullPointerException();
		}

		// The array may be longer than the list; entries past size() are set to false.
		if (selectedArray.length < size()) {
			throw new IllegalArgumentException();
		}

		int counter = 0;
		int childCount = this.size();
		
		for (int i = 0; i < selectedArray.length; i++) {
			// The assignment stores the state before counting; unselected entries fall to the else
			// branch and are set false again.
			if ((i < childCount) && ((selectedArray[i] = isSelected(i)) == true)) {
				counter++;
			} else {
				selectedArray[i] = false;
			}
		}

		return counter;
	}

	/**
	 * Sets the selection state of an element in the ChoiceList.
	 * @param elemNum Index of the element to be set.
	 * @param selectionState The selection state of the indicated element
	 */
	public void setSelectedIndex(int elemNum, boolean selectionState) {
		if ((elemNum < 0) || (elemNum >= size())) {
			throw new IndexOutOfBoundsException();
		}

		((CompoundButton) radioGroup.getChildAt(elemNum)).setChecked(selectionState);
	}
}
